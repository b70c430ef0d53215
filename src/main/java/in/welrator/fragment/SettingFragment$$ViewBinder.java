/*
 * Connects the seven notification checkboxes in the settings layout to the matching fields of
 * SettingFragment. ButterKnife.bind triggers bind from SettingFragment's onCreateView, and
 * ButterKnife.unbind triggers unbind from its onDestroyView. Both methods handle the same seven
 * fields in the same order, so each field is set by one and cleared by the other.
 */
package in.welrator.fragment;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import in.welrator.R;

public class SettingFragment$$ViewBinder<T extends in.welrator.fragment.SettingFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup fails, naming the field, if the id is missing from source. The view is then cast
   * to CheckBox, the declared type of every field here.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.switch_settings_screen_notification, "field 'toggleNotification'");
    target.toggleNotification = finder.castView(view, R.id.switch_settings_screen_notification, "field 'toggleNotification'");
    view = finder.findRequiredView(source, R.id.switch_settings_screen_questions, "field 'toggleQuestion'");
    target.toggleQuestion = finder.castView(view, R.id.switch_settings_screen_questions, "field 'toggleQuestion'");
    view = finder.findRequiredView(source, R.id.switch_settings_screen_answer, "field 'toggleAnswer'");
    target.toggleAnswer = finder.castView(view, R.id.switch_settings_screen_answer, "field 'toggleAnswer'");
    view = finder.findRequiredView(source, R.id.switch_settings_screen_upvotes, "field 'toggleUpVote'");
    target.toggleUpVote = finder.castView(view, R.id.switch_settings_screen_upvotes, "field 'toggleUpVote'");
    view = finder.findRequiredView(source, R.id.switch_settings_screen_my_questions, "field 'toggleMyQuestion'");
    target.toggleMyQuestion = finder.castView(view, R.id.switch_settings_screen_my_questions, "field 'toggleMyQuestion'");
    view = finder.findRequiredView(source, R.id.switch_settings_screen_report, "field 'toggleReport'");
    target.toggleReport = finder.castView(view, R.id.switch_settings_screen_report, "field 'toggleReport'");
    view = finder.findRequiredView(source, R.id.switch_settings_notification_sound, "field 'toggleNotificationSound'");
    target.toggleNotificationSound = finder.castView(view, R.id.switch_settings_notification_sound, "field 'toggleNotificationSound'");
  }

  /**
   * Clearing the references lets the destroyed view hierarchy be released while the fragment
   * instance itself lives on.
   */
  @Override public void unbind(T target) {
    target.toggleNotification = null;
    target.toggleQuestion = null;
    target.toggleAnswer = null;
    target.toggleUpVote = null;
    target.toggleMyQuestion = null;
    target.toggleReport = null;
    target.toggleNotificationSound = null;
  }
}
