// Stand-in for the Facebook SDK's AccessToken: names the device account that signed in.
package com.facebook;

public final class AccessToken {
    final String email;

    public AccessToken(String email) {
        this.email = email;
    }
}
