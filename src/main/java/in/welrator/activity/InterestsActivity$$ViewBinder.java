/*
 * Connects the interests screen's fields to its layout views. bind looks up the grid and the done
 * button by id, failing if either is missing, casts them into the target's fields and sends the
 * button's clicks to the target's onClick. unbind clears both fields so the target no longer
 * refers to the views.
 */
package in.welrator.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import in.welrator.R;

public class InterestsActivity$$ViewBinder<T extends in.welrator.activity.InterestsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_interest_list, "field 'mGvInterests'");
    target.mGvInterests = finder.castView(view, R.id.gv_interest_list, "field 'mGvInterests'");
    view = finder.findRequiredView(source, R.id.tv_interests_next, "field 'mTvDone' and method 'onClick'");
    target.mTvDone = finder.castView(view, R.id.tv_interests_next, "field 'mTvDone'");
    // The debouncing listener keeps several taps in quick succession from all reaching onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mGvInterests = null;
    target.mTvDone = null;
  }
}
