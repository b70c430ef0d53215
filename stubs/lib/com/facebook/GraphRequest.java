// Stand-in for the Facebook SDK's GraphRequest: the "me" request answers the signed-in device
// account as the fields data/Login reads (id, name, email), made on the device.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public final class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    /**
     * Builds the profile from the token's email, with the id taken from its hash, and calls no
     * Graph API, unlike the Facebook SDK, which fetches the profile over the network.
     */
    public void executeAsync() {
        final JSONObject me = new JSONObject();
        String local = token.email.substring(0, token.email.indexOf('@'));
        StringBuilder name = new StringBuilder();
        for (String part : local.split("[._+\\-0-9]+")) {
            if (part.length() > 0) {
                name.append(name.length() > 0 ? " " : "")
                        .append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        try {
            me.put("id", Long.toString(token.email.hashCode() & 0xffffffffL));
            me.put("name", name.length() > 0 ? name.toString() : local);
            me.put("email", token.email);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(me, new GraphResponse());
            }
        });
    }
}
