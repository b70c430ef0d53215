/*
 * Copies the views of a locality list row into the eleven fields of a GroupAdapter.ViewHolder and
 * releases them. bind resolves each id in the source with the ButterKnife Finder and casts it to
 * LinearLayout, TextView or ImageView where the field has that type. The three click areas
 * ll_members, ll_locality_details and ll_locality_posts stay plain View. unbind nulls exactly the
 * fields bind set, so a holder is usable only between the two calls.
 */
package in.welrator.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import in.welrator.R;

public class GroupAdapter$ViewHolder$$ViewBinder<T extends GroupAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in field order and each one is required. A row layout missing an id, or holding a
   * view of another type there, stops binding at that field with the earlier fields already
   * assigned.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_locality, "field 'mllLocality'");
    target.mllLocality = (LinearLayout) finder.castView(view, R.id.ll_locality, "field 'mllLocality'");
    view = finder.findRequiredView(source, R.id.tv_locality_icon, "field 'mLocalityNameChar'");
    target.mLocalityNameChar = (TextView) finder.castView(view, R.id.tv_locality_icon, "field 'mLocalityNameChar'");
    view = finder.findRequiredView(source, R.id.tv_locality_name, "field 'mLocalityName'");
    target.mLocalityName = (TextView) finder.castView(view, R.id.tv_locality_name, "field 'mLocalityName'");
    view = finder.findRequiredView(source, R.id.tv_locality_description, "field 'mLocalityDescription'");
    target.mLocalityDescription = (TextView) finder.castView(view, R.id.tv_locality_description, "field 'mLocalityDescription'");
    view = finder.findRequiredView(source, R.id.tv_locality_members, "field 'mLocalityMember'");
    target.mLocalityMember = (TextView) finder.castView(view, R.id.tv_locality_members, "field 'mLocalityMember'");
    view = finder.findRequiredView(source, R.id.tv_locality_address, "field 'mLocalityAddress'");
    target.mLocalityAddress = (TextView) finder.castView(view, R.id.tv_locality_address, "field 'mLocalityAddress'");
    view = finder.findRequiredView(source, R.id.iv_locality_joined, "field 'mLocalityJoined'");
    target.mLocalityJoined = (ImageView) finder.castView(view, R.id.iv_locality_joined, "field 'mLocalityJoined'");
    view = finder.findRequiredView(source, R.id.ll_members, "field 'mMembers'");
    target.mMembers = view;
    view = finder.findRequiredView(source, R.id.ll_locality_details, "field 'mLocalityDetails'");
    target.mLocalityDetails = view;
    view = finder.findRequiredView(source, R.id.ll_locality_posts, "field 'mLocalityPosts'");
    target.mLocalityPosts = view;
    view = finder.findRequiredView(source, R.id.tv_locality_posts, "field 'mTvLocalityPosts'");
    target.mTvLocalityPosts = (TextView) finder.castView(view, R.id.tv_locality_posts, "field 'mTvLocalityPosts'");
  }

  /**
   * Nulling the fields lets the row views be released even while the holder object itself stays
   * reachable.
   */
  @Override public void unbind(T target) {
    target.mllLocality = null;
    target.mLocalityNameChar = null;
    target.mLocalityName = null;
    target.mLocalityDescription = null;
    target.mLocalityMember = null;
    target.mLocalityAddress = null;
    target.mLocalityJoined = null;
    target.mMembers = null;
    target.mLocalityDetails = null;
    target.mLocalityPosts = null;
    target.mTvLocalityPosts = null;
  }
}
