/*
 * Copies the five required views of a chat message row into a ChatAdapter.ViewHolder by resource
 * id, and clears them again on unbind. bind looks each view up with findRequiredView, which fails
 * with the quoted field description if the id is absent, and castView then converts the view to
 * the field's declared type. unbind nulls the same five fields so the holder stops referencing the
 * row's views.
 */
package in.welrator.adapter;

import android.view.View;

import butterknife.ButterKnife;

import in.welrator.R;

public class ChatAdapter$ViewHolder$$ViewBinder<T extends ChatAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'ivImage'");
    target.ivImage = finder.castView(view, R.id.image, "field 'ivImage'");
    view = finder.findRequiredView(source, R.id.tv_message, "field 'txtMessage'");
    target.txtMessage = finder.castView(view, R.id.tv_message, "field 'txtMessage'");
    view = finder.findRequiredView(source, R.id.tv_message_date, "field 'tvDate'");
    target.tvDate = finder.castView(view, R.id.tv_message_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.contentWithBackground, "field 'contentWithBG'");
    target.contentWithBG = finder.castView(view, R.id.contentWithBackground, "field 'contentWithBG'");
  }

  @Override public void unbind(T target) {
    target.ivImage = null;
    target.txtMessage = null;
    target.tvDate = null;
    target.content = null;
    target.contentWithBG = null;
  }
}
