/*
 * Sets the static numMessages field of GCMIntentService back to zero whenever this receiver gets a
 * broadcast.
 */
package in.welrator.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import in.welrator.GCMIntentService;

public class DeleteNotification extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        GCMIntentService.numMessages = 0;
    }

}
