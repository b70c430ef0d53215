/*
 * Shows six post categories as cards and, on a tap, starts the matching posting screen for a
 * result. It passes along the extras this screen was launched with, a question_type string and any
 * plain text shared into the app. onCreate binds the views before initViews colours them, and it
 * records shared text that onClick later forwards. When the posting screen reports success for
 * REQUEST_CODE_POSTS, this screen returns RESULT_OK and closes, so the success travels back to
 * whoever opened it. A scale-from-bottom animation plays on entry, and every exit path plays the
 * matching scale-out.
 */
package in.welrator.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import in.welrator.R;
import in.welrator.utils.ConstInt;
import in.welrator.utils.Flurry;
import in.welrator.utils.Utils;

public class PostsSelectionActivity extends AppCompatActivity {

    /**
     * These are the coloured ll_ views inside the cards. Taps are handled on the cv_ card ids in
     * onClick.
     */
    @Bind(R.id.ll_review) View mReview;
    @Bind(R.id.ll_events) View mEvents;
    @Bind(R.id.ll_gossip) View mGossip;
    @Bind(R.id.ll_query) View mQuery;
    @Bind(R.id.ll_miscellaneous) View mMisc;
    @Bind(R.id.ll_news) View mNews;

    /**
     * This stays null unless the launch intent was ACTION_SEND with type text/plain.
     */
    private String mSharedText;

    @OnClick({ R.id.cv_events, R.id.cv_review, R.id.cv_gossip, R.id.cv_query, R.id.cv_miscellaneous,
            R.id.cv_news })
    public void onClick(View view) {
        Intent i = null;
        // Starting from the launch extras lets whatever the caller passed reach the posting
        // screen. A fresh Bundle is used when there are none.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }

        switch (view.getId()) {
            // Review sets activity_type directly on the intent and adds no question_type. The
            // putExtras call below merges the bundle in, so activity_type is kept.
            case R.id.cv_review:
                Flurry.logEvent("post_review_post_selection_activity");
                i = new Intent(this, PostReviewActivity.class);
                i.putExtra("activity_type", ConstInt.ACTIVITY_REVIEW);
                break;
            case R.id.cv_events:
                Flurry.logEvent("post_event_post_selection_activity");
                i = new Intent(this, PostEventActivity.class);
                bundle.putString("question_type", "EVENT");
                break;
            case R.id.cv_gossip:
                Flurry.logEvent("post_gossip_post_selection");
                // Gossip, query, news and miscellaneous all open MultiPostsActivity and differ
                // only in the question_type string, for example "GOSSIP".
                i = new Intent(this, MultiPostsActivity.class);
                bundle.putString("question_type", "GOSSIP");
                break;
            case R.id.cv_query:
                Flurry.logEvent("post_query_post_selection");
                i = new Intent(this, MultiPostsActivity.class);
                bundle.putString("question_type", "QUERY");
                break;
            case R.id.cv_news:
                Flurry.logEvent("post_news_post_selection");
                i = new Intent(this, MultiPostsActivity.class);
                bundle.putString("question_type", "NEWS");
                break;
            case R.id.cv_miscellaneous:
                Flurry.logEvent("post_misc_post_selection");
                i = new Intent(this, MultiPostsActivity.class);
                bundle.putString("question_type", "MISCELLANEOUS");
                break;
        }
        // isEmpty treats both null and "" as empty, so the shared_text key is added only when real
        // text was shared.
        if (!TextUtils.isEmpty(mSharedText)) {
            bundle.putString("shared_text", mSharedText);
        }
        i.putExtras(bundle);
        startActivityForResult(i, ConstInt.REQUEST_CODE_POSTS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the posting screen closes this one. A cancelled post
        // leaves the user back on the selection.
        if (resultCode == RESULT_OK && (requestCode == ConstInt.REQUEST_CODE_POSTS))
        {
            // The empty Intent carries no data, only the success signal.
            setResult(RESULT_OK, new Intent());
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_selection);
        overridePendingTransition(R.anim.scale_bottom_in, R.anim.nothing);
        // The views are bound first because initViews dereferences every bound field.
        ButterKnife.bind(this);
        initViews();
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // Shared text is taken only for ACTION_SEND of plain text. Any other launch leaves
        // mSharedText null, and onClick then adds no shared_text.
        if (Intent.ACTION_SEND.equals(action) && type != null && "text/plain".equals(type)) {
            mSharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
        }
    }

    private void initViews() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Type of posts");
        // Each category gets a drawable built from its colour and its darker variant, both
        // resolved through getColorFromId.
        mReview.setBackgroundDrawable(Utils.colorStateDrawable(getColorFromId(R.color.ab_review),
                getColorFromId(R.color.ab_review_dark)));
        mEvents.setBackgroundDrawable(Utils.colorStateDrawable(getColorFromId(R.color.ab_events),
                getColorFromId(R.color.ab_events_dark)));
        mGossip.setBackgroundDrawable(Utils.colorStateDrawable(getColorFromId(R.color.ab_gossip),
                getColorFromId(R.color.ab_gossip_dark)));
        mQuery.setBackgroundDrawable(Utils.colorStateDrawable(getColorFromId(R.color.ab_query),
                getColorFromId(R.color.ab_query_dark)));
        mMisc.setBackgroundDrawable(Utils.colorStateDrawable(
                getColorFromId(R.color.ab_miscellaneous),
                getColorFromId(R.color.ab_miscellaneous_dark)));
        mNews.setBackgroundDrawable(Utils.colorStateDrawable(getColorFromId(R.color.ab_news),
                getColorFromId(R.color.ab_news_dark)
        ));
    }

    /**
     * ContextCompat.getColor resolves the colour resource in a way that also works on older API
     * levels.
     */
    public int getColorFromId(int id) {
        return ContextCompat.getColor(this, id);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button simply finishes this screen rather than navigating to a parent.
        // The exit animation is then set to match the back path.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.nothing, R.anim.scale_bottom_out);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This is called after super.onBackPressed so the scale-out exit animation is used when
        // the activity closes.
        overridePendingTransition(R.anim.nothing, R.anim.scale_bottom_out);
    }
}
