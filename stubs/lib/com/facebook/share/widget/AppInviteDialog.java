// Stand-in for the Facebook SDK's AppInviteDialog: the invite is taken but sent nowhere (there is no
// invite service); lastContent keeps the last one for the device console and tests to read.
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.AppInviteContent;

public final class AppInviteDialog {
    public static AppInviteContent lastContent;

    private AppInviteDialog() {
    }

    public static boolean canShow() {
        return true;
    }

    public static void show(Activity activity, AppInviteContent content) {
        lastContent = content;
    }
}
