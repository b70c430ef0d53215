/*
 * Connects the locality details dialog's views to its target's fields and click handler, and
 * clears them again. bind looks up each required view in source and casts it into the matching
 * field. Clicks on the join and view controls both go to target.onClick, which tells them apart by
 * view id. unbind nulls the fields afterwards.
 */
package in.welrator.Dialogs;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import in.welrator.R;

public class DialogLocalityDetails$$ViewBinder<T extends in.welrator.Dialogs.DialogLocalityDetails> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from source, so
    // each of these ids must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.tv_locality_name, "field 'mLocalityName'");
    target.mLocalityName = finder.castView(view, R.id.tv_locality_name, "field 'mLocalityName'");
    view = finder.findRequiredView(source, R.id.tv_locality_member_count, "field 'mLocalityMemberCount'");
    target.mLocalityMemberCount = finder.castView(view, R.id.tv_locality_member_count, "field 'mLocalityMemberCount'");
    view = finder.findRequiredView(source, R.id.tv_locality_description, "field 'mLocalityDescription'");
    target.mLocalityDescription = finder.castView(view, R.id.tv_locality_description, "field 'mLocalityDescription'");
    view = finder.findRequiredView(source, R.id.tv_locality_member, "field 'mLocalityMember'");
    target.mLocalityMember = finder.castView(view, R.id.tv_locality_member, "field 'mLocalityMember'");
    view = finder.findRequiredView(source, R.id.tv_join, "field 'mLocalityJoin' and method 'onClick'");
    target.mLocalityJoin = finder.castView(view, R.id.tv_join, "field 'mLocalityJoin'");
    // Join is both a field and a click target, and the debouncing listener turns a quick double
    // tap into a single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The view control is bound only for its click, so it has no field and unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.tv_view, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears only the fields; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mLocalityName = null;
    target.mLocalityMemberCount = null;
    target.mLocalityDescription = null;
    target.mLocalityMember = null;
    target.mLocalityJoin = null;
  }
}
