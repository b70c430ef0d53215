/*
 * Static helpers that build and show alert dialogs on the given context. One has a single
 * dismissing button. One offers "Invite", which calls Utils.inviteFriend with a fixed subject, or
 * "Later". One is a welcome tour titled with the user's name when one is given. Each builds a new
 * dialog per call and keeps no state.
 */
package in.welrator.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Plain dialogs shown across the app.
 */
public class AlertDialogManager {

    /**
     * Subject text passed to Utils.inviteFriend whenever "Invite" is pressed.
     */
    private static final String INVITE_SUBJECT =
            "Welrator - A social platform that connects you with friends and neighbours.\n\nAvailable on Playstore :";

    /**
     * One-button dialog; a null message shows the title alone.
     */
    public static void showAlertDialog(Context context, String title, String message, String button) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        // Skipping setMessage for null leaves the dialog with the title and button only.
        if (message != null) {
            builder.setMessage(message);
        }
        builder.setPositiveButton(button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The button only closes the dialog; callers get no callback.
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Asks the user to invite friends. isForceInvite is handed on to Utils.inviteFriend;
     * isCancelable lets back or an outside touch close the dialog.
     */
    public static void showInviteFriendAlertDialog(final Context context, final boolean isForceInvite,
                                                   boolean isCancelable, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // With false, only the two buttons can close the dialog.
        builder.setCancelable(isCancelable);
        builder.setPositiveButton("Invite", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismissed before inviteFriend runs, so the dialog is gone when the invite flow
                // starts.
                dialog.dismiss();
                Utils.inviteFriend(context, isForceInvite, INVITE_SUBJECT);
            }
        });
        builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Welcome dialog shown on the first launch, with a short tour of what the app offers.
     */
    public static void showTourAlertDialog(Context context, String userName) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A null or empty name gives the generic title; "Sam" gives "Welcome, Sam".
        builder.setTitle(userName == null || userName.length() == 0 ? "Welcome to Welrator" : "Welcome, " + userName);
        builder.setMessage("Welrator connects you with people around you.\n\n"
                + "- Post a query, news, gossip, review or event and get answers from your neighbours.\n"
                + "- Comment on and upvote the posts in your feed.\n"
                + "- Join groups near you and post in them.\n"
                + "- Chat with people nearby and invite your friends.");
        builder.setPositiveButton("Get started", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
