/*
 * Connects the views of EditBioActivity's layout to its fields and routes taps on both the confirm
 * view and the cancel view to its single onClick method, which tells them apart by view id. unbind
 * clears the three view fields.
 */
package in.welrator.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import in.welrator.R;

public class EditBioActivity$$ViewBinder<T extends in.welrator.activity.EditBioActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This view is both a bound field and a click target, so one description covers both in the
    // error when it is missing.
    view = finder.findRequiredView(source, R.id.edit_bio_correct, "field 'mBtnCorrect' and method 'onClick'");
    target.mBtnCorrect = finder.castView(view, R.id.edit_bio_correct, "field 'mBtnCorrect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = finder.findRequiredView(source, R.id.et_bio, "field 'mEtAboutMe'");
    target.mEtAboutMe = finder.castView(view, R.id.et_bio, "field 'mEtAboutMe'");
    view = finder.findRequiredView(source, R.id.char_left, "field 'mTvCharLeft'");
    target.mTvCharLeft = finder.castView(view, R.id.char_left, "field 'mTvCharLeft'");
    // The cancel view is bound only for its click listener and gets no field.
    view = finder.findRequiredView(source, R.id.edit_bio_wrong, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Listeners stay attached; only the field references are dropped.
    target.mBtnCorrect = null;
    target.mEtAboutMe = null;
    target.mTvCharLeft = null;
  }
}
