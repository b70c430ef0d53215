/*
 * Attaches GroupDetailActivity's progress bar and seven text fields to their views by id, and
 * sends clicks on the posts and members cards to btnClick through debouncing listeners. unbind
 * clears only the eight view fields; the click listeners stay on the two card views.
 */
package in.welrator.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import in.welrator.R;

public class GroupDetailActivity$$ViewBinder<T extends GroupDetailActivity> implements ButterKnife.ViewBinder<T>{
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a missing id makes bind fail with a message naming the field or
    // method quoted here.
    view = finder.findRequiredView(source, R.id.pb_locality_details, "field 'mProgressbar'");
    target.mProgressbar = finder.castView(view, R.id.pb_locality_details, "field 'mProgressbar'");
    view = finder.findRequiredView(source, R.id.tv_locality_name, "field 'mTvLocalityName'");
    target.mTvLocalityName = finder.castView(view, R.id.tv_locality_name, "field 'mTvLocalityName'");
    view = finder.findRequiredView(source, R.id.tv_locality_description, "field 'mTvLocalityDescription'");
    target.mTvLocalityDescription = finder.castView(view, R.id.tv_locality_description, "field 'mTvLocalityDescription'");
    view = finder.findRequiredView(source, R.id.tv_posts_count, "field 'mTvLocalityPosts'");
    target.mTvLocalityPosts = finder.castView(view, R.id.tv_posts_count, "field 'mTvLocalityPosts'");
    view = finder.findRequiredView(source, R.id.tv_members_count, "field 'mTvLocalityMembers'");
    target.mTvLocalityMembers = finder.castView(view, R.id.tv_members_count, "field 'mTvLocalityMembers'");
    view = finder.findRequiredView(source, R.id.tv_creation_time, "field 'mTvCreationTime'");
    target.mTvCreationTime = finder.castView(view, R.id.tv_creation_time, "field 'mTvCreationTime'");
    view = finder.findRequiredView(source, R.id.tv_members, "field 'mTvMembers'");
    target.mTvMembers = finder.castView(view, R.id.tv_members, "field 'mTvMembers'");
    view = finder.findRequiredView(source, R.id.tv_posts, "field 'mTvPosts'");
    target.mTvPosts = finder.castView(view, R.id.tv_posts, "field 'mTvPosts'");
    view = finder.findRequiredView(source, R.id.cv_posts, "method 'btnClick'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread. This keeps a quick double tap from starting the next screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.btnClick(p0);
      }
    });
    // Both cards share the one btnClick method, which tells them apart by the id of the view it
    // receives.
    view = finder.findRequiredView(source, R.id.cv_members, "method 'btnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.btnClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mProgressbar = null;
    target.mTvLocalityName = null;
    target.mTvLocalityDescription = null;
    target.mTvLocalityPosts = null;
    target.mTvLocalityMembers = null;
    target.mTvCreationTime = null;
    target.mTvMembers = null;
    target.mTvPosts = null;
  }
}
