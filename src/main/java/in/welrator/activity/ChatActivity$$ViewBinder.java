/*
 * Binds ChatActivity's view fields to the views with matching ids found in the source, and routes
 * clicks on the send icon to the activity's onClick through a debouncing listener. unbind clears
 * the same five fields.
 */
package in.welrator.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import in.welrator.R;

public class ChatActivity$$ViewBinder<T extends in.welrator.activity.ChatActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if no view with this id exists, using the quoted text to name the
    // missing binding.
    view = finder.findRequiredView(source, R.id.lv_chat_list, "field 'mChatList'");
    target.mChatList = finder.castView(view, R.id.lv_chat_list, "field 'mChatList'");
    view = finder.findRequiredView(source, R.id.et_chat_box, "field 'mEtChatBox'");
    target.mEtChatBox = finder.castView(view, R.id.et_chat_box, "field 'mEtChatBox'");
    view = finder.findRequiredView(source, R.id.iv_send_chat, "field 'mIvSendChat' and method 'onClick'");
    target.mIvSendChat = finder.castView(view, R.id.iv_send_chat, "field 'mIvSendChat'");
    // The debouncing listener drops a repeat click that arrives before the previous click has been
    // dispatched, so one fast double tap sends the message once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = finder.castView(view, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mProgressbar'");
    // The progress bar is kept as a plain View, so no cast is needed.
    target.mProgressbar = view;
  }

  /**
   * Nulling the fields leaves the activity holding no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.mChatList = null;
    target.mEtChatBox = null;
    target.mIvSendChat = null;
    target.mToolbar = null;
    target.mProgressbar = null;
  }
}
