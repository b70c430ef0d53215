// Stand-in for the Facebook SDK's LoginButton: a click runs the app's own click listener, then signs
// in with the device's first email account (Android AccountManager): onSuccess, or onCancel when the
// device has none.
package com.facebook.login.widget;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;

import java.util.List;

public class LoginButton extends Button {
    private OnClickListener appListener;
    private FacebookCallback<LoginResult> callback;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() == 0) {
            setText("Log in with Facebook");
        }
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (appListener != null) {
                    appListener.onClick(v);
                }
                logIn();
            }
        });
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        appListener = listener;
    }

    /**
     * Ignores the permissions, which the Facebook SDK asks for at login.
     */
    public void setReadPermissions(List<String> permissions) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    private void logIn() {
        if (callback == null) {
            return;
        }
        // Takes the first email-named device account and shows no Facebook login screen, unlike
        // the SDK.
        for (Account a : AccountManager.get(getContext()).getAccounts()) {
            if (Patterns.EMAIL_ADDRESS.matcher(a.name).matches()) {
                callback.onSuccess(new LoginResult(new AccessToken(a.name)));
                return;
            }
        }
        callback.onCancel();
    }
}
