/*
 * Connects the activity's layout to its fields and click handler: bind looks up four views by id,
 * casts each to its field's type and stores it, and gives the add-keyword icon and the done label
 * click listeners that both forward to the same onClick; unbind clears the stored fields.
 */
package in.welrator.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import in.welrator.R;

public class BusinessProfileItemUpdate$$ViewBinder<T extends BusinessProfileItemUpdate> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_edit_profile_item_header, "field 'mTvHeader'");
    target.mTvHeader = (TextView) finder.castView(view, R.id.tv_edit_profile_item_header, "field 'mTvHeader'");
    view = finder.findRequiredView(source, R.id.et_edit_profile_item, "field 'mEtProfileItem'");
    target.mEtProfileItem = (EditText) finder.castView(view, R.id.et_edit_profile_item, "field 'mEtProfileItem'");
    view = finder.findRequiredView(source, R.id.gv_keyword_list, "field 'mGvKeyword'");
    target.mGvKeyword = (GridView) finder.castView(view, R.id.gv_keyword_list, "field 'mGvKeyword'");
    // This view both fills a field and gets a listener; the debouncing listener drops rapid repeat
    // taps, so a quick double tap does not add a keyword twice.
    view = finder.findRequiredView(source, R.id.iv_add_keywords, "field 'mIvAddKeywords' and method 'onClick'");
    target.mIvAddKeywords = (ImageView) finder.castView(view, R.id.iv_add_keywords, "field 'mIvAddKeywords'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The done label has no field, so it is looked up only to attach its listener, and unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_edit_profile_item_done, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mTvHeader = null;
    target.mEtProfileItem = null;
    target.mGvKeyword = null;
    target.mIvAddKeywords = null;
  }
}
