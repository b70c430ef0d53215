// Stand-in for Google Play services' GoogleApiClient: connect() connects at once and calls back
// onConnected, or onConnectionFailed with the first failure an added Api reports (Api.check).
// An auto-managed client connects by itself once its activity's main looper runs.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final Context context;
    private final List<Api<?>> apis = new ArrayList<>();
    private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
    private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();
    private boolean connected;

    GoogleApiClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Connects and calls back before returning here, unlike Play services, where callbacks come
     * later.
     */
    public void connect() {
        for (Api<?> api : apis) {
            ConnectionResult failure = api.check(this);
            if (failure != null) {
                connected = false;
                for (OnConnectionFailedListener l : new ArrayList<>(failedListeners)) {
                    l.onConnectionFailed(failure);
                }
                return;
            }
        }
        connected = true;
        for (ConnectionCallbacks c : new ArrayList<>(callbacks)) {
            c.onConnected(null);
        }
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Always false here; in Play services it is true while a connect is pending.
     */
    public boolean isConnecting() {
        return false;
    }

    public static final class Builder {
        private final GoogleApiClient client;
        private boolean autoManage;

        public Builder(Context context) {
            client = new GoogleApiClient(context);
        }

        public Builder addApi(Api<? extends Api.ApiOptions.NotRequiredOptions> api) {
            client.apis.add(api);
            return this;
        }

        /**
         * Ignores the scope, which Play services would request on connecting.
         */
        public Builder addScope(Scope scope) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            client.callbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            client.failedListeners.add(listener);
            return this;
        }

        /**
         * Ignores clientId, and never disconnects when the activity stops, as Play services does.
         */
        public Builder enableAutoManage(FragmentActivity activity, int clientId, OnConnectionFailedListener listener) {
            autoManage = true;
            return addOnConnectionFailedListener(listener);
        }

        public GoogleApiClient build() {
            if (autoManage) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        client.connect();
                    }
                });
            }
            return client;
        }
    }
}
