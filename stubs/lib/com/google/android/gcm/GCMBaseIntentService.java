// Stand-in for the GCM client library's GCMBaseIntentService: dispatches the intents GCM would send
// (RECEIVE: a message or a deleted-messages notice; REGISTRATION: an id, an unregistration or an
// error) to the app's callbacks. onHandleIntent is public so the device console and tests can push.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {
    /**
     * Sender ids are dropped here, while the GCM client library keeps them.
     */
    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService");
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected void onDeletedMessages(Context context, int total) {
    }

    protected boolean onRecoverableError(Context context, String errorId) {
        return true;
    }

    protected abstract void onError(Context context, String errorId);

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    @Override
    public final void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();
        String action = intent.getAction();
        if (GCMRegistrar.ACTION_RECEIVE.equals(action)) {
            if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
                String total = intent.getStringExtra("total_deleted");
                if (total != null) {
                    onDeletedMessages(context, Integer.parseInt(total));
                }
            } else {
                onMessage(context, intent);
            }
        } else if (GCMRegistrar.ACTION_REGISTRATION.equals(action)) {
            String registrationId = intent.getStringExtra("registration_id");
            String unregistered = intent.getStringExtra("unregistered");
            String error = intent.getStringExtra("error");
            if (registrationId != null) {
                GCMRegistrar.store(context, registrationId);
                onRegistered(context, registrationId);
            } else if (unregistered != null) {
                GCMRegistrar.store(context, "");
                onUnregistered(context, unregistered);
            } else if ("SERVICE_NOT_AVAILABLE".equals(error)) {
                // The result is not acted on and no retry is scheduled, unlike the GCM client
                // library, which retries registration with backoff when this returns true.
                onRecoverableError(context, error);
            } else if (error != null) {
                onError(context, error);
            }
        }
    }
}
