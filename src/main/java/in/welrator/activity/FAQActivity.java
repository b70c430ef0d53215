package in.welrator.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import in.welrator.R;
import in.welrator.WelratorApplication;
import in.welrator.adapter.FAQAdapter;
import in.welrator.data.FAQ;
import in.welrator.utils.AlertDialogManager;
import in.welrator.utils.Constant;
import in.welrator.utils.Url;
import in.welrator.utils.Utils;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

/**
 * Frequently asked questions, loaded from the server for the signed-in user.
 */
public class FAQActivity extends AppCompatActivity {

    private ListView mLvFaq;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("FAQ");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mLvFaq = (ListView) findViewById(R.id.lv_faq);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_faq);

        if (Utils.isConnectedToInternet(this)) {
            SharedPreferences preferences = getSharedPreferences(Constant.APP_PREF, MODE_PRIVATE);
            requestFaq(Url.FAQ_URL + preferences.getString(Constant.USER_ID, "-1"));
        } else {
            AlertDialogManager.showAlertDialog(this, Constant.CONNECTION_CHECK_TITLE,
                    Constant.INTERNET_CONNECTION_MESSAGE, Constant.DIALOG_BUTTON_TEXT);
        }
    }

    private void requestFaq(String url) {
        mProgressBar.setVisibility(View.VISIBLE);
        JsonArrayRequest req = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                mProgressBar.setVisibility(View.GONE);
                Gson gson = new GsonBuilder().create();
                List<FAQ> faqList = Arrays.asList(gson.fromJson(response.toString(), FAQ[].class));
                mLvFaq.setAdapter(new FAQAdapter(faqList));
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("FAQ", "Error: " + error.getMessage());
                mProgressBar.setVisibility(View.GONE);
                AlertDialogManager.showAlertDialog(FAQActivity.this, "FAQ",
                        "Unable to load the FAQ. Please try again later.", Constant.DIALOG_BUTTON_TEXT);
            }
        });
        WelratorApplication.getInstance().addToRequestQueue(req);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
