package in.welrator;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import in.welrator.utils.Url;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Tells the backend the device's GCM registration id. The calls block, so they run on the GCM
 * worker thread or a background task, never on the main thread.
 */
public final class ServerUtilities {

    private static final String TAG = "ServerUtilities";

    /**
     * Stores regId for userId on the server.
     */
    public static void register(Context context, String userId, String regId) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("user_id", userId);
        params.put("gcm_id", regId);
        context.getSharedPreferences("welrator_pref", Context.MODE_PRIVATE).edit().putString("gcm_id", regId).apply();
        if (post(Url.GCM_REGISTRATION_URL, params)) {
            GCMRegistrar.setRegisteredOnServer(context, true);
        }
    }

    /**
     * Clears the stored id of the signed-in user on the server.
     */
    public static void unregister(Context context, String regId) {
        String userId = context.getSharedPreferences("welrator_pref", Context.MODE_PRIVATE).getString("User_id", "-1");
        Map<String, String> params = new LinkedHashMap<>();
        params.put("user_id", userId);
        params.put("gcm_id", "");
        context.getSharedPreferences("welrator_pref", Context.MODE_PRIVATE).edit().remove("gcm_id").apply();
        post(Url.GCM_REGISTRATION_URL, params);
        GCMRegistrar.setRegisteredOnServer(context, false);
    }

    /**
     * Form POST; true when the server answers 2xx.
     */
    private static boolean post(String endpoint, Map<String, String> params) {
        HttpURLConnection conn = null;
        try {
            byte[] body = encode(params).getBytes("UTF-8");
            conn = (HttpURLConnection) new URL(endpoint).openConnection();
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setFixedLengthStreamingMode(body.length);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            int status = conn.getResponseCode();
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in != null) {
                in.close();
            }
            Log.e(TAG, endpoint + " -> " + status);
            return status >= 200 && status < 300;
        } catch (IOException e) {
            Log.e(TAG, "post " + endpoint + " failed: " + e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String encode(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }
}
