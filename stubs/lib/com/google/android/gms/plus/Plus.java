// Stand-in for Google Play services' Plus: the signed-in person is a device account (Android
// AccountManager, the first one that is an email address). A client with Plus.API first fails with
// SIGN_IN_REQUIRED; its resolution signs that account in (kept in the "gms_stand_in" prefs) and
// connects the client again.
package com.google.android.gms.plus;

import android.accounts.AccountManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Patterns;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {
    private Plus() {
    }

    public interface People {
        Person getCurrentPerson(GoogleApiClient client);
    }

    public interface Account {
        String getAccountName(GoogleApiClient client);
    }

    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");

    public static final Api<Api.ApiOptions.NoOptions> API = new Api<Api.ApiOptions.NoOptions>("Plus.API") {
        @Override
        public ConnectionResult check(final GoogleApiClient client) {
            if (accountName(client) != null) {
                return null;
            }
            // Instead of the library's sign-in flow, this resolution picks a device account; if no
            // account name is an email address, nothing is saved and the reconnect fails with
            // SIGN_IN_REQUIRED again.
            return new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED, new Runnable() {
                @Override
                public void run() {
                    Context c = client.getContext();
                    for (android.accounts.Account a : AccountManager.get(c).getAccounts()) {
                        if (Patterns.EMAIL_ADDRESS.matcher(a.name).matches()) {
                            prefs(c).edit().putString("plus_account", a.name).apply();
                            break;
                        }
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            client.connect();
                        }
                    });
                }
            });
        }
    };

    public static final Account AccountApi = new Account() {
        @Override
        public String getAccountName(GoogleApiClient client) {
            return accountName(client);
        }
    };

    public static final People PeopleApi = new People() {
        @Override
        public Person getCurrentPerson(GoogleApiClient client) {
            final String email = accountName(client);
            if (email == null) {
                return null;
            }
            final String local = email.substring(0, email.indexOf('@'));
            return new Person() {
                @Override
                public String getDisplayName() {
                    StringBuilder name = new StringBuilder();
                    // The name comes from the email's local part, not a profile: "jane.doe42"
                    // splits into "jane" and "doe", giving "Jane Doe"; if no part is left, the
                    // local part is returned unchanged.
                    for (String part : local.split("[._+\\-0-9]+")) {
                        if (part.length() > 0) {
                            name.append(name.length() > 0 ? " " : "")
                                    .append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
                        }
                    }
                    return name.length() > 0 ? name.toString() : local;
                }

                @Override
                public Image getImage() {
                    return new Image() {
                        @Override
                        public String getUrl() {
                            return "https://lh3.googleusercontent.com/" + local + "/photo.jpg?sz=50";
                        }
                    };
                }

                @Override
                public int getGender() {
                    return 2; // other: the account tells no gender
                }
            };
        }
    };

    private static String accountName(GoogleApiClient client) {
        return prefs(client.getContext()).getString("plus_account", null);
    }

    private static android.content.SharedPreferences prefs(Context c) {
        return c.getSharedPreferences("gms_stand_in", Context.MODE_PRIVATE);
    }
}
