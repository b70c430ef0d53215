package in.welrator.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gcm.GCMRegistrar;

import in.welrator.ServerUtilities;
import in.welrator.activity.GoogleMapActivity;

/**
 * Registers the device with GCM for the given user. A new id reaches the server through
 * GCMIntentService.onRegistered; an id already held is sent from a background task.
 */
public class RegisterGCM {

    public RegisterGCM(Context context, final String userId) {
        final Context appContext = context.getApplicationContext();
        GCMRegistrar.checkDevice(appContext);
        GCMRegistrar.checkManifest(appContext);
        final String regId = getRegistrationId(appContext);
        if (regId.equals("")) {
            // GCMIntentService.onRegistered sends the new id for this user.
            GoogleMapActivity.userId = userId;
            GCMRegistrar.register(appContext, Constant.SENDER_ID);
        } else {
            appContext.getSharedPreferences("welrator_pref", Context.MODE_PRIVATE).edit().putString("gcm_id", regId).apply();
            if (!GCMRegistrar.isRegisteredOnServer(appContext)) {
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        ServerUtilities.register(appContext, userId, regId);
                        return null;
                    }
                }.execute();
            }
        }
    }

    /**
     * The GCM registration id of this device, or "" when it has none.
     */
    public static String getRegistrationId(Context context) {
        String regId = GCMRegistrar.getRegistrationId(context);
        return regId == null ? "" : regId;
    }
}
