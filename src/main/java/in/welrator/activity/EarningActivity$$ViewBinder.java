/*
 * Connects the views of EarningActivity's layout to its fields and sends taps on the redeem view
 * to its onClick method. unbind clears those fields again.
 */
package in.welrator.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import in.welrator.R;

public class EarningActivity$$ViewBinder<T extends in.welrator.activity.EarningActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the quoted description
    // names the field in that error; castView then converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.tv_info, "field 'mTvInfo'");
    target.mTvInfo = finder.castView(view, R.id.tv_info, "field 'mTvInfo'");
    view = finder.findRequiredView(source, R.id.tv_total_earning, "field 'mTvTotalEarning'");
    target.mTvTotalEarning = finder.castView(view, R.id.tv_total_earning, "field 'mTvTotalEarning'");
    view = finder.findRequiredView(source, R.id.et_user_phone_number, "field 'mEtPhoneNumber'");
    target.mEtPhoneNumber = finder.castView(view, R.id.et_user_phone_number, "field 'mEtPhoneNumber'");
    view = finder.findRequiredView(source, R.id.tv_redeem, "method 'onClick'");
    // The debouncing listener drops extra taps that arrive before the first one is handled, so
    // rapid taps do not start several redeem requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the view fields are cleared here; the click listener stays attached to the redeem view.
    target.mTvInfo = null;
    target.mTvTotalEarning = null;
    target.mEtPhoneNumber = null;
  }
}
