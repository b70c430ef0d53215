/*
 * Binds the four views of ChatListActivity's layout to its fields by resource id and clears them
 * again in unbind. Every lookup is required, so bind must run after the layout is inflated.
 */
package in.welrator.activity;

import android.view.View;

import butterknife.ButterKnife;

import in.welrator.R;

public class ChatListActivity$$ViewBinder<T extends in.welrator.activity.ChatListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.lv_chat_user_list, "field 'mChatList'");
    target.mChatList = finder.castView(view, R.id.lv_chat_user_list, "field 'mChatList'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressbar'");
    // The progress bar is stored as a plain View, so no cast is needed.
    target.mProgressbar = view;
    view = finder.findRequiredView(source, R.id.tv_message_list_empty, "field 'mTvEmptyListInfo'");
    target.mTvEmptyListInfo = finder.castView(view, R.id.tv_message_list_empty, "field 'mTvEmptyListInfo'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mChatList = null;
    target.mProgressbar = null;
    target.mTvEmptyListInfo = null;
  }
}
