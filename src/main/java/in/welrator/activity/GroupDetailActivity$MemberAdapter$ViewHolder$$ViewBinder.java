/*
 * Fills a MemberAdapter row holder's profilePic and userName fields from the row view passed as
 * source, and nulls both in unbind; the ViewHolder constructor triggers this through
 * ButterKnife.bind(this, view).
 */
package in.welrator.activity;

import android.view.View;

import butterknife.ButterKnife;

import in.welrator.R;

public class GroupDetailActivity$MemberAdapter$ViewHolder$$ViewBinder<T extends GroupDetailActivity.MemberAdapter.ViewHolder> implements ButterKnife.ViewBinder<T>{
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_user_profile, "field 'profilePic'");
    target.profilePic = finder.castView(view, R.id.iv_user_profile, "field 'profilePic'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.tv_user_name, "field 'userName'");
  }

  @Override public void unbind(T target) {
    target.profilePic = null;
    target.userName = null;
  }
}
