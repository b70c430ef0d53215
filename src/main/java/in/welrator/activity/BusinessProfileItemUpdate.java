/*
 * Lets the user edit one business-profile item, chosen by the integer extra "update_item_index",
 * and posts the change to the server. onCreate binds the views, builds the keyword list and
 * adapter, and calls setUpdateItemView to set the header, input type and prefilled text for that
 * item. Tapping done runs updateDataOnServer, which puts the stored user id and the trimmed field
 * into a parameter map; updateText skips the request when nothing changed, and makeJsonRequest
 * posts it behind a progress dialog. On success the activity returns RESULT_OK with the item index
 * and new text; on failure it stays open and shows an error toast.
 */
package in.welrator.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.welrator.WelratorApplication;
import in.welrator.R;
import in.welrator.adapter.KeywordAdapter;
import in.welrator.listeners.KeywordListener;
import in.welrator.utils.Constant;
import in.welrator.utils.Utils;
import in.welrator.utils.VolleyRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class BusinessProfileItemUpdate extends AppCompatActivity implements KeywordListener {


    @Bind(R.id.tv_edit_profile_item_header)
    TextView mTvHeader;
    @Bind(R.id.et_edit_profile_item)
    EditText mEtProfileItem;
    @Bind(R.id.gv_keyword_list)
    GridView mGvKeyword;
    @Bind(R.id.iv_add_keywords)
    ImageView mIvAddKeywords;

    private KeywordAdapter mKeywordAdapter;
    /**
     * Holds the newest keyword first. setUpdateItemView replaces it with a fresh list when
     * keywords are prefilled, and each change is handed to the adapter.
     */
    private ArrayList<String> mKeywordList;
    /**
     * Original text from the caller, not trimmed; updateText compares against it to decide whether
     * to post.
     */
    private String mFieldText;

    @OnClick(value = {R.id.tv_edit_profile_item_done, R.id.iv_add_keywords})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_edit_profile_item_done:
                updateDataOnServer();
                break;
            case R.id.iv_add_keywords:
                String keyword = mEtProfileItem.getText().toString();
                if (TextUtils.isEmpty(keyword)) {
                    mEtProfileItem.setError("Enter keyword");
                } else {
                    mGvKeyword.setVisibility(View.VISIBLE);
                    // Blocks adding when exactly ten keywords are held; the typed text stays in
                    // the field, so nothing is lost.
                    if (mKeywordList.size() == 10) {
                        Utils.showToast(this, "You reached on max keyword count");
                    } else {
                        // Inserting at index 0 puts the newest keyword at the front of the list,
                        // and clearing the field readies it for the next entry.
                        mKeywordList.add(0, keyword);
                        mEtProfileItem.setText("");
                        mKeywordAdapter.notifyDataSetChanged(mKeywordList);
                    }
                }
                break;
        }
    }

    private void updateDataOnServer() {
        // An index that matches no case below falls through the switch, so the done tap then does
        // nothing.
        int updateItemIndex = getIntent().getIntExtra("update_item_index", -1);
        SharedPreferences settings = getSharedPreferences("welrator_pref", MODE_PRIVATE);
        // Falls back to "1" when no user id is stored.
        String userId = settings.getString("User_id", "1");
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        switch (updateItemIndex) {
            case Constant.UPDATE_BUSINESS_NAME:
                String fieldValue = mEtProfileItem.getText().toString().trim();
                // Only the name is required; the other text fields may be sent empty.
                if (!TextUtils.isEmpty(fieldValue)) {
                    params.put("name", fieldValue);
                    updateText(params, "https://api.example:8081/welrator_v1/edit/name");
                } else {
                    Utils.showToast(this, "Enter business name");
                }
                break;
            case Constant.UPDATE_BUSINESS_DESCRIPTION:
                params.put("text", mEtProfileItem.getText().toString().trim());
                updateText(params, "https://api.example:8081/welrator_v1/edit/bio");
                break;
            case Constant.UPDATE_BUSINESS_EMAIL:
                params.put("email", mEtProfileItem.getText().toString().trim());
                updateText(params, "https://api.example:8081/welrator_v1/edit/email");
                break;
            case Constant.UPDATE_BUSINESS_OTHER_CONTACT:
                params.put("other_contacts", mEtProfileItem.getText().toString().trim());
                updateText(params, "https://api.example:8081/welrator_v1/edit/other/contact");
                break;
            // Keywords skip updateText, so they are posted even when unchanged. The key is set
            // before the empty check, but no request is made when the joined string is empty.
            case Constant.UPDATE_BUSINESS_KEYWORDS:
                String keywordString = Utils.convertListIntoString(mKeywordList);
                params.put("keywords", keywordString);
                if (TextUtils.isEmpty(keywordString)) {
                    Utils.showToast(this, "Enter search keyword");
                } else {
                    makeJsonRequest(params, "https://api.example:8081/welrator_v1/edit/keywords");
                }
                break;
        }
    }

    /**
     * The comparison ignores trimming. For example, an original "Cafe" and a typed " Cafe " finish
     * with no request and no result set, so the caller gets RESULT_CANCELED. A null original never
     * matches, so the text is posted.
     */
    private void updateText(HashMap<String, String> params, String url) {
        String fieldTextUpdate = mEtProfileItem.getText().toString().trim();
        if (fieldTextUpdate.equals(mFieldText)) {
            finish();
        } else {
            // The params already hold the trimmed text that updateDataOnServer put there.
            makeJsonRequest(params, url);
        }
    }

    private void makeJsonRequest(HashMap<String, String> params, String url) {
        // The dialog is hidden in both listeners below, so it is cleared whether the request
        // succeeds or fails.
        Utils.showProcessingDialog(this);

        VolleyRequest request = new VolleyRequest(Request.Method.POST,
                url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        Intent intent = new Intent();
                        // Reads the index again from the launching intent so the caller can tell
                        // which item changed.
                        int updateItemIndex = getIntent().getIntExtra("update_item_index", -1);
                        intent.putExtra("update_item_index", updateItemIndex);
                        if (updateItemIndex == Constant.UPDATE_BUSINESS_KEYWORDS) {
                            intent.putExtra("profile_edit_item_text", Utils.convertListIntoString(mKeywordList));
                        } else {
                            // The returned text is the field as typed, not trimmed, while the
                            // request carried the trimmed value; for example, " Cafe " posts
                            // "Cafe" but returns " Cafe ".
                            intent.putExtra("profile_edit_item_text", mEtProfileItem.getText().toString());
                        }
                        setResult(RESULT_OK, intent);

                        Utils.hideProcessingDialog();
                        finish();

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On error the activity stays open with the edits in place, so the user can tap
                // done again.
                Utils.hideProcessingDialog();
                Utils.showToast(BusinessProfileItemUpdate.this, getString(R.string.some_error_occurred));
            }
        });

        WelratorApplication.getInstance().addToRequestQueue(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_profile_item_update);

        // Must run after setContentView so the views exist, and before mGvKeyword is given its
        // adapter.
        ButterKnife.bind(this);

        Utils.removeNotification(this);
        // The list and adapter are created for every item type, so later code never finds them
        // null.
        mKeywordList = new ArrayList<String>();
        mKeywordAdapter = new KeywordAdapter(mKeywordList, this);
        mGvKeyword.setAdapter(mKeywordAdapter);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        int updateItemIndex = getIntent().getIntExtra("update_item_index", -1);
        // May be null when the caller sends no text; setUpdateItemView then shows a hint instead.
        mFieldText = getIntent().getStringExtra("profile_edit_item_text");

        setUpdateItemView(updateItemIndex, mFieldText);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Closing from the up button sets no result, so the caller gets RESULT_CANCELED.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setUpdateItemView(int updateItemIndex, String fieldText) {
        switch (updateItemIndex) {
            case Constant.UPDATE_BUSINESS_NAME:
                mTvHeader.setText("Business Name");
                mEtProfileItem.setInputType(InputType.TYPE_CLASS_TEXT);
                mEtProfileItem.setSingleLine();
                // An existing value is prefilled with the cursor placed at its end; an empty one
                // leaves only a hint.
                if (TextUtils.isEmpty(fieldText)) {
                    mEtProfileItem.setHint("Enter the name of your business");
                } else {
                    mEtProfileItem.setText(fieldText);
                    mEtProfileItem.setSelection(fieldText.length());
                }
                break;
            case Constant.UPDATE_BUSINESS_DESCRIPTION:
                mTvHeader.setText("Description");
                mEtProfileItem.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                if (TextUtils.isEmpty(fieldText)) {
                    mEtProfileItem.setHint("Enter your business description");
                } else {
                    mEtProfileItem.setText(fieldText);
                    mEtProfileItem.setSelection(fieldText.length());
                }
                break;
            case Constant.UPDATE_BUSINESS_EMAIL:
                mTvHeader.setText("Email");
                mEtProfileItem.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                mEtProfileItem.setSingleLine();
                if (TextUtils.isEmpty(fieldText)) {
                    mEtProfileItem.setHint("Enter your email id");
                } else {
                    mEtProfileItem.setText(fieldText);
                    mEtProfileItem.setSelection(fieldText.length());
                }
                break;
            case Constant.UPDATE_BUSINESS_OTHER_CONTACT:
                mTvHeader.setText("Other Info");
                mEtProfileItem.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                if (TextUtils.isEmpty(fieldText)) {
                    mEtProfileItem.setHint("Enter your other info");
                } else {
                    mEtProfileItem.setText(fieldText);
                    mEtProfileItem.setSelection(fieldText.length());
                }
                break;
            case Constant.UPDATE_BUSINESS_KEYWORDS:
                mIvAddKeywords.setVisibility(View.VISIBLE);
                mTvHeader.setText("Keywords");
                mEtProfileItem.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                mEtProfileItem.setSingleLine();
                // Keywords arrive as one comma-separated string
                List<String> items = TextUtils.isEmpty(fieldText) ? new ArrayList<String>() : Arrays.asList(fieldText.split("\\s*,\\s*"));
                // Copied into an ArrayList because Arrays.asList has a fixed size and onClick
                // inserts into this list.
                mKeywordList = new ArrayList<String>(items);
                // The adapter was built around the list from onCreate and is handed this new list
                // only when it is non-empty; otherwise the grid stays hidden.
                if (mKeywordList.size() > 0) {
                    mGvKeyword.setVisibility(View.VISIBLE);
                    mKeywordAdapter.notifyDataSetChanged(mKeywordList);
                }

                mEtProfileItem.setHint("Enter your search keywords");
                break;
            default:
                break;
        }
    }

    @Override
    public void onEmptyList() {
        // Hides the grid once the listener reports an empty list; the null check skips the call
        // when the grid is not bound.
        if (mGvKeyword != null) {
            mGvKeyword.setVisibility(View.GONE);
        }
    }
}
