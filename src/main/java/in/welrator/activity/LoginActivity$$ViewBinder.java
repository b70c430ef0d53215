/*
 * Connects the login screen's layout to its activity. bind looks up five required views by
 * resource id, casts them into the target's fields, and wires three clickable text views to the
 * target's btnClick through debouncing listeners. unbind sets the five fields back to null. bind
 * must run after the target's content view exists, because each findRequiredView call fails when
 * its id is absent; the description string names the field or method affected.
 */
package in.welrator.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import in.welrator.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * One local view variable is reused for every lookup. Each field is assigned right after its
   * view is found, so a failure partway leaves the earlier fields already set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_registration, "field 'mllRegistration'");
    target.mllRegistration = finder.castView(view, R.id.ll_registration, "field 'mllRegistration'");
    view = finder.findRequiredView(source, R.id.ll_verification, "field 'mllVerification'");
    target.mllVerification = finder.castView(view, R.id.ll_verification, "field 'mllVerification'");
    view = finder.findRequiredView(source, R.id.ll_login_btn, "field 'mllLoginBtn'");
    target.mllLoginBtn = finder.castView(view, R.id.ll_login_btn, "field 'mllLoginBtn'");
    view = finder.findRequiredView(source, R.id.et_verification, "field 'mEtVerification'");
    target.mEtVerification = finder.castView(view, R.id.et_verification, "field 'mEtVerification'");
    view = finder.findRequiredView(source, R.id.et_phone_number, "field 'mEtPhoneNumber'");
    target.mEtPhoneNumber = finder.castView(view, R.id.et_phone_number, "field 'mEtPhoneNumber'");
    view = finder.findRequiredView(source, R.id.tv_join_business, "method 'btnClick'");
    // DebouncingOnClickListener drops a click that arrives too soon after another one, so a quick
    // double tap reaches btnClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_go_registration, "method 'btnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_resend, "method 'btnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.btnClick(p0);
      }
    });
  }

  /**
   * Only the five view fields are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.mllRegistration = null;
    target.mllVerification = null;
    target.mllLoginBtn = null;
    target.mEtVerification = null;
    target.mEtPhoneNumber = null;
  }
}
