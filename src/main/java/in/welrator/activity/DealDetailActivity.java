/*
 * Shows a deal's detail screen with a transparent, untitled toolbar whose up button closes it.
 * Tapping the redeem image shows the processing dialog and sends a redeem request with no
 * parameters. Both the success and error callbacks only hide the dialog, and the response is not
 * read.
 */
package in.welrator.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.welrator.WelratorApplication;
import in.welrator.R;
import in.welrator.utils.Utils;
import in.welrator.utils.VolleyRequest;

import java.util.HashMap;

import org.json.JSONObject;

public class DealDetailActivity extends AppCompatActivity implements View.OnClickListener {
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deal_detail);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        // Toolbar without title and with a transparent background.
        myToolbar.setTitle("");
        myToolbar.setBackgroundColor(Color.TRANSPARENT);
        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        findViewById(R.id.iv_redeem_deal).setOnClickListener(this);
    }


    /**
     * Up closes this activity; any other item falls through to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean result;
        if (item.getItemId() == android.R.id.home) {
            finish();
            result = true;
        }  else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Handles every view registered to this listener; only the redeem image is registered in
     * onCreate, so the view argument is never checked.
     */
    @Override
    public void onClick(final View v) {
        Utils.showProcessingDialog(this);
        VolleyRequest request = new VolleyRequest(
                "https://server.example:8081/api_v1/redeem/deal", new HashMap<String, String>(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        Utils.hideProcessingDialog();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(final VolleyError error) {
                Utils.hideProcessingDialog();
            }

        });
        // Sent through the application-wide request queue, the same one the create screen uses.
        WelratorApplication.getInstance().addToRequestQueue(request);
    }
}
