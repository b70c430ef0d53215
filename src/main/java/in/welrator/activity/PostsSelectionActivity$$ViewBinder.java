/*
 * Wires PostsSelectionActivity to its layout: six views found by their ll_ ids are stored in the
 * activity's fields, and six card views found by their cv_ ids get click listeners that all call
 * the same target.onClick. bind has to run after the activity's content view is set, because every
 * lookup searches source by id. unbind clears only the six fields.
 */
package in.welrator.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import in.welrator.R;

/**
 * Bindings of views for {@link PostsSelectionActivity}
 */
public class PostsSelectionActivity$$ViewBinder<T extends PostsSelectionActivity>
        implements
        ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails instead of returning null when the id is absent, and the quoted
        // text names the field in that failure message. Each field is therefore non-null after
        // bind returns.
        view = (View) finder.findRequiredView(source, R.id.ll_review, "field 'mReview'");
        target.mReview = view;
        view = (View) finder.findRequiredView(source, R.id.ll_events, "field 'mEvents'");
        target.mEvents = view;
        view = (View) finder.findRequiredView(source, R.id.ll_gossip, "field 'mGossip'");
        target.mGossip = view;
        view = (View) finder.findRequiredView(source, R.id.ll_query, "field 'mQuery'");
        target.mQuery = view;
        view = (View) finder.findRequiredView(source, R.id.ll_miscellaneous, "field 'mMisc'");
        target.mMisc = view;
        view = (View) finder.findRequiredView(source, R.id.ll_news, "field 'mNews'");
        target.mNews = view;
        // The clickable views are the cv_ ids, not the ll_ views stored above. All six listeners
        // call one target.onClick, which tells the cards apart by view id.
        view = (View) finder.findRequiredView(source, R.id.cv_events, "method 'onClick'");
        // DebouncingOnClickListener drops a rapid second tap, so one burst of taps should launch
        // only one posting screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.cv_review, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.cv_gossip, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.cv_query, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.cv_miscellaneous, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.cv_news, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    /**
     * The click listeners set in bind stay attached, and target still holds them through the card
     * views.
     */
    @Override
    public void unbind(T target) {
        target.mReview = null;
        target.mEvents = null;
        target.mGossip = null;
        target.mQuery = null;
        target.mMisc = null;
        target.mNews = null;
    }
}
