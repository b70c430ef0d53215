/*
 * Butter Knife binder for NotificationActivity: bind looks up the list and info text views and
 * stores them in the activity's fields, and unbind clears both fields.
 */
package in.welrator.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import in.welrator.R;

public class NotificationActivity$$ViewBinder<T extends NotificationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the quoted field, if the layout lacks the view, and castView
    // then casts it to the field's type.
    view = finder.findRequiredView(source, R.id.listView1, "field 'mLvNotification'");
    target.mLvNotification = finder.castView(view, R.id.listView1, "field 'mLvNotification'");
    view = finder.findRequiredView(source, R.id.tv_notification, "field 'mNotificationInfo'");
    target.mNotificationInfo = finder.castView(view, R.id.tv_notification, "field 'mNotificationInfo'");
  }

  @Override public void unbind(T target) {
    target.mLvNotification = null;
    target.mNotificationInfo = null;
  }
}
