/*
 * On any broadcast it receives, reads the stored user id from the private "welrator_pref"
 * preferences and starts a new RegisterGCM with it, using "-1" when no id is stored.
 */
package in.welrator.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import in.welrator.utils.RegisterGCM;

public class UpdateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String userId = context.getSharedPreferences("welrator_pref", Context.MODE_PRIVATE).getString("User_id", "-1");
		Log.e("package update", "============================================" + userId);
		// The created RegisterGCM object is not kept; only the work done while it is constructed
		// counts here.
		new RegisterGCM(context, userId);

	}

}
