/*
 * Shows the invite screen, whose single button shares a fixed invitation message through
 * Utils.inviteFriend. onCreate styles the toolbar and the status bar. Every way out plays the
 * scale-out animation that matches the scale-in used on entry.
 */
package in.welrator.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import in.welrator.R;
import in.welrator.utils.Utils;

public class InviteActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite);
		overridePendingTransition(R.anim.scale_in, R.anim.nothing);
		updateActionBarSetting();
        Utils.removeNotification(this);

		findViewById(R.id.tv_invite_friend).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				inviteFriend();
			}
		});
	}

	private void inviteFriend() {
		String inviteMessage = "I connect to everyone around me on Welrator app and get answers to all my queries. Now you can too ! \n";
		boolean is_auto_fb_invite = false;
		Utils.inviteFriend(this, is_auto_fb_invite, inviteMessage);
	}

	private void updateActionBarSetting() {

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5a18af")));
		setSupportActionBar(toolbar);
		// Up navigation is enabled here and handled in onOptionsItemSelected, which finishes with
		// the same exit animation as back.
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);

		// Setting the status bar color is only possible from Lollipop on.
		// FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the window to paint the color given to
		// setStatusBarColor.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.parseColor("#48138c"));
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.nothing, R.anim.scale_out);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.nothing, R.anim.scale_out);
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
