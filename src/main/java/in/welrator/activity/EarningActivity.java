/*
 * Shows the user's referral earnings, taken from Branch reward credits, and lets the user ask to
 * redeem them to a phone number. onStart inflates the layout and binds the views, then setPoints
 * opens a Branch session, loads the rewards, stores the balance in mCredits and fills the two text
 * views. A tap on redeem checks mCredits and the phone field before it posts the user id, points
 * and phone number. On success the same credits are deducted in Branch and setPoints runs again to
 * show the new balance.
 */
package in.welrator.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.welrator.WelratorApplication;
import in.welrator.R;
import in.welrator.utils.Utils;
import in.welrator.utils.VolleyRequest;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import java.util.HashMap;

import org.json.JSONObject;

public class EarningActivity extends BaseActivity {


    @Bind(R.id.tv_info)
    TextView mTvInfo;
    @Bind(R.id.tv_total_earning)
    TextView mTvTotalEarning;
    @Bind(R.id.et_user_phone_number)
    EditText mEtPhoneNumber;

    /**
     * Balance from the last completed loadRewards callback; it stays 0 until then, so a tap before
     * loading finishes shows the minimum-balance toast.
     */
    private int mCredits;

    private Branch branch;

    @OnClick(R.id.tv_redeem)
    public void onClick(View view) {
        // With 24 credits the toast is shown; at 25 or more the phone check runs next.
        if (mCredits < 25) {
            Utils.showToast(this, "You need to earn a minimum of Rs. 25 to redeem");
        } else {
            if (isValidPhoneNumber()) {
                redeemRewardsPoint();
            } else {
                Utils.showToast(this, "Enter valid phone number");
            }

        }
    }

    private boolean isValidPhoneNumber() {
        // The trimmed text must be exactly 10 characters and pass isGlobalPhoneNumber. For
        // example, "+919876543210" fails on length, and "98765 43210" fails because its inner
        // space keeps it at 11 characters.
        return !mEtPhoneNumber.getText().toString().trim().equals("")
                && mEtPhoneNumber.getText().toString().trim().length() == 10
                && PhoneNumberUtils.isGlobalPhoneNumber(mEtPhoneNumber.getText().toString().trim());
    }

    public void redeemRewardsPoint() {
        Utils.showProcessingDialog(this);
        HashMap<String, String> params = new HashMap<>();
        // The fallback "-1" is sent when no user id was ever stored.
        String userId = getSharedPreferences("welrator_pref", Context.MODE_PRIVATE).getString("User_id", "-1");
        params.put("user_id", userId);
        // The whole current balance is redeemed at once, never a partial amount.
        params.put("points", "" + mCredits);
        // The phone number is sent as typed, without the trim that the validity check applied.
        params.put("phone", mEtPhoneNumber.getText().toString());
        VolleyRequest volleyRequest = new VolleyRequest(Request.Method.POST, "https://api.service.example:8081/api_v1/redeem", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Deducts exactly the amount just sent, then setPoints reloads the balance so the
                // earnings text updates.
                branch.redeemRewards(mCredits);
                Toast.makeText(getApplicationContext(), "Successfully redeemed", Toast.LENGTH_SHORT).show();
                setPoints();
                Utils.hideProcessingDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.hideProcessingDialog();
                Toast.makeText(getApplicationContext(), "Something went wrong,please retry later", Toast.LENGTH_SHORT).show();
            }
        });
        WelratorApplication.getInstance().addToRequestQueue(volleyRequest);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so the layout is inflated again and views are rebound before
        // setPoints refreshes the figures.
        setContentView(R.layout.activity_earining);
        Utils.removeNotification(this);
        updateActionBarSetting();
        ButterKnife.bind(this);
        setPoints();
    }

    public void setPoints() {
        branch = Branch.getInstance(this);

        // Each Branch call waits at most 5000 ms and is retried once.
        branch.setNetworkTimeout(5000);
        branch.setRetryCount(1);
        // The identity is set before initSession, so the rewards loaded afterwards belong to this
        // user.
        branch.setIdentity(Utils.getBranchIdentity(getApplicationContext()));
        branch.initSession(new Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {
                if (error == null) {
                    // The callback ignores its changed flag and error and always reads the cached
                    // credit count from Branch.
                    branch.loadRewards(new Branch.BranchReferralStateChangedListener() {
                        @Override
                        public void onStateChanged(boolean changed, BranchError error) {
                            mCredits = branch.getCredits();
                            Log.e("Credits", "" + mCredits);
                            mTvTotalEarning.setText("Total Earning : Rs." + mCredits);
                            mTvInfo.setText("To redeem click on the button below and we will contact you within 72 hours at your email "+ Utils.getEmailIdentity(getApplicationContext())+"\nYou need to earn a minimum of Rs. 25 to redeem");
                        }
                    });
                } else {
                    // When the session fails, mCredits and the texts keep their earlier values.
                    Log.i("MyApp", error.getMessage());
                }
            }
        },getIntent().getData(), this);

    }


    private void updateActionBarSetting() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5a18af")));
        setSupportActionBar(toolbar);
        // Shows the up arrow, which onOptionsItemSelected handles by finishing the activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
