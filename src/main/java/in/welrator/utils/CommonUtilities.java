package in.welrator.utils;

import android.content.Context;
import android.content.Intent;

//This class contains some useful constant field definitions needed
//for sending and receiving GCM notifications

public final class CommonUtilities
{	
    public static final String EXTRA_MESSAGE = "message";
 
    public static final String DISPLAY_MESSAGE_ACTION = "com.welrator.DISPLAY_MESSAGE";

    public static final String TAG = "Welrator GCM";
    	
    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    public static void displayMessage(Context context, String message) {
        // Implicit broadcast: only receivers registered for DISPLAY_MESSAGE_ACTION get it, and
        // they must read the text under EXTRA_MESSAGE.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
