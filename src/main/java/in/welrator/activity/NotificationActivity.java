/*
 * Lists stored notifications from DatabaseHelper and shows a "no notification" message when the
 * store is empty. initUi rebuilds the list on every onResume and whenever the "LOCATION_UPDATED2"
 * broadcast arrives, first zeroing the unread counters kept in static fields of HomeActivity and
 * GCMIntentService. The receiver registered in onCreate is unregistered in onDestroy. The shared
 * HomeActivity.isAppInForeground flag is true only between onResume and onPause.
 */
package in.welrator.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FilterQueryProvider;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import in.welrator.GCMIntentService;
import in.welrator.R;
import in.welrator.adapter.CustomAdapterDatabase;
import in.welrator.data.mydatabase.DatabaseHelper;
import in.welrator.utils.Utils;

public class NotificationActivity extends AppCompatActivity {
    @Bind(R.id.listView1)
    ListView mLvNotification;
    @Bind(R.id.tv_notification)
    TextView mNotificationInfo;
    private CustomAdapterDatabase mNotificationAdapter;
    private DatabaseHelper mDatabaseHelper;

    /**
     * Rebuilds the list whenever GCMIntentService's "LOCATION_UPDATED2" broadcast arrives.
     */
    private BroadcastReceiver uiUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The rows start screens, so they need this activity, not the receiver's context.
            initUi(NotificationActivity.this);
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notificationscreen);
        Utils.removeNotification(this);
        setSupportActionBar((Toolbar) findViewById(R.id.notification_ab));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Binding must happen before mNotificationInfo is touched below and before initUi runs in
        // onResume.
        ButterKnife.bind(this);
        Utils.removeNotification(this);
        // GCMIntentService sends "LOCATION_UPDATED2" system-wide, so the receiver is registered so.
        registerReceiver(uiUpdateReceiver, new IntentFilter("LOCATION_UPDATED2"));
        // This is a system-wide broadcast too.
        sendBroadcast(new Intent("UPDATE_NOTIFICATION_TICKER"));
        // Stays hidden until initUi has counted the records.
        mNotificationInfo.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // CLEAR_TOP brings an existing HomeActivity forward and finishes the activities above
            // it, this one included.
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onResume() {
        super.onResume();
        HomeActivity.isAppInForeground = true;
        initUi(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        HomeActivity.isAppInForeground = false;
    }

    /**
     * Each call replaces the helper and the adapter, so the list always shows a fresh query of all
     * records.
     */
    private void initUi(Context context) {
        HomeActivity.counter = 0;
        GCMIntentService.numMessages = 0;
        // Empties the pending message array by replacing it with a new one of length
        // GCMIntentService.messageLength.
        GCMIntentService.events = new String[GCMIntentService.messageLength];
        mDatabaseHelper = new DatabaseHelper(context);
        mNotificationAdapter = new CustomAdapterDatabase(context,
                mDatabaseHelper.fetchAllRec(), Integer.MIN_VALUE);
        mLvNotification.setAdapter(mNotificationAdapter);
        // Filtering the adapter runs DatabaseHelper.getRec with the filter text instead of the
        // full query.
        mNotificationAdapter.setFilterQueryProvider(new FilterQueryProvider() {
            @Override
            public Cursor runQuery(CharSequence constraint) {
                return mDatabaseHelper.getRec(constraint.toString());
            }
        });
        // The empty check uses a separate count query; for example, 0 records shows
        // R.string.no_notification_txt, and any other count hides the message.
        int count = (int) new DatabaseHelper(getApplicationContext()).fetchRecCount();
        if (count == 0) {
            mNotificationInfo.setText(getResources().getString(R.string.no_notification_txt));
            mNotificationInfo.setVisibility(View.VISIBLE);
        } else {
            mNotificationInfo.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate, so the receiver stops getting broadcasts
        // once the activity is gone.
        unregisterReceiver(uiUpdateReceiver);
    }
}
