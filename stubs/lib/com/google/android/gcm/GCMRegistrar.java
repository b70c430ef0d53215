// Stand-in for the GCM client library's GCMRegistrar: registration makes an id on the device, keeps
// it in this stand-in's prefs and hands it to the app's GCMIntentService as the REGISTRATION intent
// GCM would send; there is no push server. An id holds only for the app version that registered it.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.UUID;

public final class GCMRegistrar {
    static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

    private GCMRegistrar() {
    }

    public static void checkDevice(Context context) {
    }

    public static void checkManifest(Context context) {
    }

    public static void register(Context context, String... senderIds) {
        String id = "APA91b" + UUID.randomUUID().toString().replace("-", "");
        store(context, id);
        deliver(context, new Intent(ACTION_REGISTRATION).putExtra("registration_id", id));
    }

    /** The registration id, or "" when the device is not registered or the app was updated since (it must register again). */
    public static String getRegistrationId(Context context) {
        return prefs(context).getLong("appVersion", -1) == appVersion(context) ? prefs(context).getString("regId", "") : "";
    }

    public static boolean isRegisteredOnServer(Context context) {
        return prefs(context).getBoolean("onServer", false);
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        prefs(context).edit().putBoolean("onServer", flag).apply();
    }

    /** A new id is not yet known to the app's server. */
    static void store(Context context, String id) {
        if (!id.equals(getRegistrationId(context))) {
            prefs(context).edit().putString("regId", id).putLong("appVersion", appVersion(context)).putBoolean("onServer", false).apply();
        }
    }

    private static long appVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void deliver(Context context, Intent intent) {
        String pkg = context.getPackageName();
        context.startService(intent.setClassName(pkg, pkg + ".GCMIntentService"));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
    }
}
