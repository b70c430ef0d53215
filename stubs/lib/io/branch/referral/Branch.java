// Stand-in for the Branch SDK's Branch: the session starts with empty params, the short link is
// made locally from the identity (while the device is offline none is made: an error and no url),
// and rewards are 0 credits (unpaid).
// One instance per Application, so each Robolectric test starts afresh. Callbacks come through the
// main looper.
package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Branch {
    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    public interface BranchReferralStateChangedListener {
        void onStateChanged(boolean changed, BranchError error);
    }

    public interface BranchLinkCreateListener {
        void onLinkCreate(String url, BranchError error);
    }

    private static Branch instance;
    private final Context app;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String identity = "";
    private int credits;

    private Branch(Context app) {
        this.app = app;
    }

    public static synchronized Branch getInstance(Context context) {
        if (instance == null || instance.app != context.getApplicationContext()) {
            instance = new Branch(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Ignored here, unlike the SDK.
     */
    public void setNetworkTimeout(int timeout) {
    }

    public void setRetryCount(int retryCount) {
    }

    public void setIdentity(String userIdentity) {
        identity = userIdentity;
    }

    public boolean initSession(BranchReferralInitListener callback) {
        return initSession(callback, null, null);
    }

    public boolean initSession(final BranchReferralInitListener callback, Uri data, Activity activity) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onInitFinished(new JSONObject(), null);
            }
        });
        return true;
    }

    /**
     * Ignored: credits never rise above 0, so redeemRewards keeps them at 0.
     */
    public void userCompletedAction(String action) {
    }

    public void loadRewards(final BranchReferralStateChangedListener callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onStateChanged(false, null);
            }
        });
    }

    public int getCredits() {
        return credits;
    }

    public void redeemRewards(int count) {
        credits = Math.max(0, credits - count);
    }

    public void getShortUrl(final BranchLinkCreateListener callback) {
        final String url = getShortUrlSync();
        main.post(new Runnable() {
            @Override
            public void run() {
                callback.onLinkCreate(url, url == null ? new BranchError("Trouble creating a URL.") : null);
            }
        });
    }

    public String getShortUrlSync() {
        if (Boolean.getBoolean("welrator.backend.offline")) return null;
        // The hash is made non-negative and written in base 36, so the same identity gives the
        // same link; the empty default identity hashes to 0 and ends the link in "/0".
        return "https://welrator.link/" + Integer.toString(identity.hashCode() & 0x7fffffff, 36);
    }
}
