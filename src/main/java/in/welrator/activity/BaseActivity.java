package in.welrator.activity;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import in.welrator.utils.Utils;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import org.json.JSONObject;

/**
 * BaseActivity used for Branch Initiation
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Set again on each onStart.
     */
    protected Branch branch;
    /**
     * Turns false once the Branch init callback has run, whether it succeeded or failed.
     */
    boolean isBranchInitPending=true;

    @Override
    protected void onStart() {
        super.onStart();
        // Initialise Branch Sdk Object
        branch = Branch.getInstance(this);

        // Set network timeout to 5 seconds
        branch.setNetworkTimeout(5000);

        // register single retry
        branch.setRetryCount(1);

        // Set Identity
        branch.setIdentity(Utils.getBranchIdentity(getApplicationContext()));

        // Callback to retrieve data associated with the deep link
        branch.initSession(new Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {
                if (error == null) {
                    branch.setIdentity(Utils.getBranchIdentity(getApplicationContext()));
                } else {
                    Log.i("MyApp", error.getMessage());
                }
                isBranchInitPending=false;
            }
        }, this.getIntent().getData(), this);

        // Runs as soon as initSession returns, before its callback. The callback sets the identity
        // again on success.
        branch.setIdentity(Utils.getBranchIdentity(getApplicationContext()));
    }

    /**
     * Set new Intent
     */
    @Override
    public void onNewIntent(Intent intent) {
        // Replacing the intent lets the next onStart pass the new link data to initSession.
        this.setIntent(intent);
    }
}
