// Stand-in for Google Play services' Api. check() is the stand-in's own hook: an API that cannot
// connect on this device answers the ConnectionResult to report, else null.
package com.google.android.gms.common.api;

import com.google.android.gms.common.ConnectionResult;

public class Api<O extends Api.ApiOptions> {
    public interface ApiOptions {
        interface NotRequiredOptions extends ApiOptions {
        }

        final class NoOptions implements NotRequiredOptions {
            private NoOptions() {
            }
        }
    }

    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public ConnectionResult check(GoogleApiClient client) {
        return null;
    }

    @Override
    public String toString() {
        return name;
    }
}
