/*
 * Fills a ChatListAdapter.ViewHolder with the seven views of a chat list row, looked up by
 * resource id, and clears them on unbind. Every view is required, so a missing id makes
 * findRequiredView fail with the quoted field name. mllChatListParent is stored as a plain View
 * without castView because its field type is View; the other six are cast to their fields' widget
 * types.
 */
package in.welrator.adapter;

import android.view.View;

import butterknife.ButterKnife;

import in.welrator.R;

public class ChatListAdapter$ViewHolder$$ViewBinder<T extends ChatListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_chat_list_parent, "field 'mllChatListParent'");
    target.mllChatListParent = view;
    view = finder.findRequiredView(source, R.id.iv_profile_pic, "field 'mUserProfilePic'");
    target.mUserProfilePic = finder.castView(view, R.id.iv_profile_pic, "field 'mUserProfilePic'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'mUserName'");
    target.mUserName = finder.castView(view, R.id.tv_user_name, "field 'mUserName'");
    view = finder.findRequiredView(source, R.id.tv_user_last_message, "field 'mUserLastMessage'");
    target.mUserLastMessage = finder.castView(view, R.id.tv_user_last_message, "field 'mUserLastMessage'");
    view = finder.findRequiredView(source, R.id.tv_chat_date, "field 'mTvChatDate'");
    target.mTvChatDate = finder.castView(view, R.id.tv_chat_date, "field 'mTvChatDate'");
    view = finder.findRequiredView(source, R.id.tv_unread_message_count, "field 'mTvUnreadMessageCount'");
    target.mTvUnreadMessageCount = finder.castView(view, R.id.tv_unread_message_count, "field 'mTvUnreadMessageCount'");
    // The tv_unmute view is stored in the field named mTvUnBlock, so the unmute label and that
    // field are the same widget.
    view = finder.findRequiredView(source, R.id.tv_unmute, "field 'mTvUnBlock'");
    target.mTvUnBlock = finder.castView(view, R.id.tv_unmute, "field 'mTvUnBlock'");
  }

  @Override public void unbind(T target) {
    target.mllChatListParent = null;
    target.mUserProfilePic = null;
    target.mUserName = null;
    target.mUserLastMessage = null;
    target.mTvChatDate = null;
    target.mTvUnreadMessageCount = null;
    target.mTvUnBlock = null;
  }
}
