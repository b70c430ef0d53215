package welrator.device;

// Stand-in for the device around the app (a host): it follows started activities as Android
// would, returns results to startActivityForResult callers, answers picture requests, delivers
// GCM pushes, and finds, taps and types into views. The device console and the tests drive it.

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import in.welrator.GCMIntentService;
import welrator.backend.AddressSetting;
import welrator.backend.Backend;

import static org.robolectric.Shadows.shadowOf;

public class Device {
    public final Context app = RuntimeEnvironment.getApplication();
    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    final List<ShadowActivity.IntentForResult> started = new ArrayList<>();
    /** Intents for other apps (share chooser, dialer, market, ...): shown, not followed. */
    public final List<Intent> outside = new ArrayList<>();
    ShadowActivity.IntentForResult pendingPick;
    Activity pickCaller;

    public Device() {
        AddressSetting.offline(false);
        new android.app.Instrumentation().setInTouchMode(true); // a phone in use: a list selects no row by itself
        DeviceContacts.ROWS.clear();
        Gallery.FILES.clear();
        Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // Another app that takes shared text (a messenger), so the app's share sheets have a target.
        android.content.pm.ResolveInfo messenger = new android.content.pm.ResolveInfo();
        messenger.activityInfo = new android.content.pm.ActivityInfo();
        messenger.activityInfo.packageName = "com.example.messenger";
        messenger.activityInfo.name = "com.example.messenger.ShareActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), messenger);
    }

    /** The device's media store: a picked picture's content Uri answers its file path. */
    public static class Gallery extends DeviceContacts {
        static final List<String> FILES = new ArrayList<>();

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{FILES.get(Integer.parseInt(uri.getLastPathSegment()))});
            return cursor;
        }
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public Device launch(Intent intent) {
        Activity caller = top();
        if (caller != null) controllerOf(caller).pause();
        stack.add(Robolectric.buildActivity(activityClass(intent), intent).setup());
        if (caller != null) controllerOf(caller).stop();
        return settle();
    }

    /** Starts the app from its home-screen icon: the launcher activity. */
    public Device start() {
        return launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, "in.welrator.activity.SplashActivity"));
    }

    /** Runs the main looper and waits for the backend until both are quiet, following activities. */
    public Device settle() {
        for (int quiet = 0, i = 0; quiet < 4 && i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            endDrawerSlides();
            boolean busy = follow() | (!Backend.held() && (Backend.busy() | requestsPending()));
            quiet = busy ? 0 : quiet + 1;
            sleep(busy ? 10 : 40);
        }
        return this;
    }

    /** Lets time pass on the device's clock (settle alone keeps it still): the app's delayed work comes due. */
    public Device pass(java.time.Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
        return settle();
    }

    /** True while the app's request queue holds a request not yet answered (one may take a while to reach the backend). */
    static boolean requestsPending() {
        final boolean[] pending = {false};
        in.welrator.WelratorApplication.getInstance().getRequestQueue().cancelAll(new com.android.volley.RequestQueue.RequestFilter() {
            public boolean apply(com.android.volley.Request<?> request) {
                pending[0] = true;
                return false; // only looks, cancels nothing
            }
        });
        return pending[0];
    }

    boolean follow() {
        boolean changed = false;
        ShadowActivity.IntentForResult next;
        // Robolectric hands out the newest start first: screens started at once are followed in order.
        List<ShadowActivity.IntentForResult> starts = new ArrayList<>();
        while (top() != null && (next = shadowOf(top()).getNextStartedActivityForResult()) != null) starts.add(0, next);
        for (int i = 0; i < starts.size(); i++) {
            next = starts.get(i);
            changed = true;
            Intent intent = next.intent;
            String action = intent.getAction();
            if (Intent.ACTION_CHOOSER.equals(action) && intent.getParcelableExtra(Intent.EXTRA_INTENT) != null)
                action = ((Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction();
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                started.add(next);
                launch(intent);
            } else if (next.requestCode >= 0 && (Intent.ACTION_PICK.equals(action) || Intent.ACTION_GET_CONTENT.equals(action)
                    || MediaStore.ACTION_IMAGE_CAPTURE.equals(action))) {
                pendingPick = next;
                pickCaller = top();
            } else {
                outside.add(intent);
            }
        }
        for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; changed = true)
            if (service.getComponent() != null && service.getComponent().getClassName().equals(GCMIntentService.class.getName()))
                runService(service);
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) continue;
            changed = true;
            ActivityController<? extends Activity> controller = stack.remove(i);
            ShadowActivity.IntentForResult from = startOf(activity);
            if (i == stack.size()) {
                if (!activity.isDestroyed()) controller.pause(); // the finishing screen pauses before the one below resumes
                Activity caller = top();
                if (caller != null) {
                    if (from != null && from.requestCode >= 0)
                        shadowOf(caller).receiveResult(from.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
                    controllerOf(caller).restart().resume();
                }
            }
            if (!activity.isDestroyed()) controller.stop().destroy();
        }
        return changed;
    }

    ShadowActivity.IntentForResult startOf(Activity activity) {
        for (ShadowActivity.IntentForResult s : started)
            if (s.intent == activity.getIntent()) return s;
        return null;
    }

    ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> c : stack) if (c.get() == activity) return c;
        throw new IllegalStateException("not on the stack: " + activity);
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    // ---- finding and acting on views ----

    /** The views a person sees now: the open dialog or popup first, else the top activity's. */
    public View root() {
        Dialog dialog = dialog();
        if (dialog != null) return dialog.getWindow().getDecorView();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup != null && popup.isShowing() && activityOf(popup.getContentView().getContext()) == top()) return popup.getContentView();
        return top().getWindow().getDecorView();
    }

    /** The dialog shown over the top activity (one left by a finished activity went with it). */
    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--)
            if (shown.get(i).isShowing() && activityOf(shown.get(i).getContext()) == top()) return shown.get(i);
        return null;
    }

    static Activity activityOf(Context context) {
        while (!(context instanceof Activity) && context instanceof android.content.ContextWrapper)
            context = ((android.content.ContextWrapper) context).getBaseContext();
        return context instanceof Activity ? (Activity) context : null;
    }

    /** The n-th shown view whose id name, text or description is the key (case ignored). */
    public View find(String key, int n) {
        List<View> found = new ArrayList<>();
        collect(root(), key, found);
        // A popup (suggestions, a field's error) leaves the screen under it in reach; a dialog does not.
        if (dialog() == null && root() != top().getWindow().getDecorView()) collect(top().getWindow().getDecorView(), key, found);
        if (found.size() <= n) throw new AssertionError("no view '" + key + "' #" + n + " on " + describe());
        return found.get(n);
    }

    public View find(String key) {
        return find(key, 0);
    }

    void collect(View v, String key, List<View> found) {
        if (!v.isShown()) return;
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : v.getContentDescription();
        if (key.equals(idName(v)) || (text != null && key.equalsIgnoreCase(text.toString().trim()))) found.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), key, found);
    }

    public static String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() >>> 24 == 0) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    public Device tap(String key, int n) {
        View v = find(key, n);
        View row = v;
        while (!row.hasOnClickListeners() && row.getParent() instanceof View && !(row.getParent() instanceof AdapterView))
            row = (View) row.getParent();
        ViewParent parent = row.getParent();
        if (!row.hasOnClickListeners() && parent instanceof AdapterView && !(parent instanceof android.widget.Spinner)) {
            AdapterView<?> list = (AdapterView<?>) parent;
            int pos = list.getPositionForView(row);
            list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
        } else {
            (row.hasOnClickListeners() ? row : v).performClick();
        }
        return settle();
    }

    public Device tap(String key) {
        return tap(key, 0);
    }

    /** Puts text into a field, or sets a rating bar to the stars the text gives. */
    public Device type(String key, String text) {
        View v = find(key);
        if (v instanceof android.widget.RatingBar) ((android.widget.RatingBar) v).setRating(Float.parseFloat(text));
        else ((TextView) v).setText(text);
        return settle();
    }

    /** Picks a list entry, an auto-complete suggestion or a spinner entry by position. */
    public Device item(String key, int position, boolean longPress) {
        View v = find(key);
        if (v instanceof AutoCompleteTextView) {
            AutoCompleteTextView text = (AutoCompleteTextView) v;
            Adapter adapter = text.getAdapter();
            text.setText(adapter.getItem(position).toString(), false);
            text.getOnItemClickListener().onItemClick(null, text, position, adapter.getItemId(position));
            return settle();
        }
        AdapterView<?> list = (AdapterView<?>) v;
        View row = list.getAdapter().getView(position, null, list);
        if (longPress && list.getOnItemLongClickListener() == null) listening(row, true).performLongClick();
        else if (longPress) list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
        else if (list instanceof android.widget.Spinner) list.setSelection(position);
        else if (list.getOnItemClickListener() == null) listening(row, false).performClick();
        else list.performItemClick(row, position, list.getItemIdAtPosition(position));
        return settle();
    }

    /** The first visible view of a row (or list header) that takes the tap or long press itself. */
    static View listening(View v, boolean longPress) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (longPress ? v.isLongClickable() : v.hasOnClickListeners()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = listening(((ViewGroup) v).getChildAt(i), longPress);
            if (found != null) return found;
        }
        return null;
    }

    /** A menu item: the drawer's, a toolbar's own, or the options menu's. */
    public Device menu(String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        NavigationView nav = first(top().getWindow().getDecorView(), NavigationView.class);
        Toolbar toolbar = first(top().getWindow().getDecorView(), Toolbar.class);
        Menu menu = nav != null && nav.getMenu().findItem(id) != null ? nav.getMenu()
                : toolbar != null && toolbar.getMenu().findItem(id) != null ? toolbar.getMenu() : null;
        if (menu != null) menu.performIdentifierAction(id, 0);
        else if (!shadowOf(top()).clickMenuItem(id)) throw new AssertionError("no menu item " + name);
        return settle();
    }

    @SuppressWarnings("unchecked")
    static <T> T first(View v, Class<T> type) {
        if (type.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = first(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        return null;
    }

    /** Swipes the top screen's drawer open, or shut when it is open. */
    public Device drawer() {
        DrawerLayout d = first(top().getWindow().getDecorView(), DrawerLayout.class);
        if (d.isDrawerOpen(android.view.Gravity.START)) d.closeDrawer(android.view.Gravity.START, false);
        else d.openDrawer(android.view.Gravity.START, false);
        return settle();
    }

    /** Ends the drawer slides the app started (nothing animates here), as they end on a device. */
    void endDrawerSlides() {
        DrawerLayout d = top() == null ? null : first(top().getWindow().getDecorView(), DrawerLayout.class);
        for (String side : new String[]{"mLeftDragger", "mRightDragger"}) {
            if (d == null) return;
            try {
                java.lang.reflect.Field field = DrawerLayout.class.getDeclaredField(side);
                field.setAccessible(true);
                android.support.v4.widget.ViewDragHelper dragger = (android.support.v4.widget.ViewDragHelper) field.get(d);
                if (dragger.getViewDragState() == android.support.v4.widget.ViewDragHelper.STATE_SETTLING) dragger.abort();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The code in the last SMS the app sent (its last word), as the phone's owner reads it; null before any. */
    public String smsCode() {
        android.telephony.SmsManager sms = android.telephony.SmsManager.getDefault();
        return shadowOf(sms).getLastSentTextMessageParams() == null ? null
                : shadowOf(sms).getLastSentTextMessageParams().getText().replaceAll(".*\\s", "");
    }

    /** Turns the device: the top screen is recreated from its saved state, as on a configuration change. */
    public Device rotate() {
        controllerOf(top()).recreate();
        return settle();
    }

    /** Ends the app's activities, as the system does when the app's task goes. */
    public void close() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (i == stack.size() - 1) controller.pause().stop();
            if (!controller.get().isDestroyed()) controller.destroy();
        }
        stack.clear();
    }

    public Device back() {
        Dialog dialog = dialog();
        if (dialog != null) dialog.onBackPressed();
        else top().onBackPressed();
        return settle();
    }

    /** The map on the top screen (its MapFragment "map"), or null. */
    public com.google.android.gms.maps.GoogleMap map() {
        android.app.Fragment f = top().getFragmentManager().findFragmentById(app.getResources().getIdentifier("map", "id", app.getPackageName()));
        return f instanceof com.google.android.gms.maps.MapFragment ? ((com.google.android.gms.maps.MapFragment) f).getMap() : null;
    }

    /** Drags the map so that its centre comes to (lat, lon). */
    public Device pan(double lat, double lon) {
        map().moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLng(new com.google.android.gms.maps.model.LatLng(lat, lon)));
        return settle();
    }

    /** Taps the n-th pin on the map. */
    public Device pin(int n) {
        map().clickMarker(map().getMarkers().get(n));
        return settle();
    }

    /** Scrolls a list so that the row at pos comes to the top of the screen. */
    public Device scroll(String key, int pos) {
        ((android.widget.AbsListView) find(key)).setSelection(pos);
        return settle();
    }

    /** Pulls a SwipeRefreshLayout down; the pull does nothing while the app keeps it disabled. */
    public Device pull(String key) throws Exception {
        android.support.v4.widget.SwipeRefreshLayout s = (android.support.v4.widget.SwipeRefreshLayout) find(key);
        java.lang.reflect.Field listener = s.getClass().getDeclaredField("mListener");
        listener.setAccessible(true);
        if (s.isEnabled()) ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(s)).onRefresh();
        return settle();
    }

    // ---- the device's own state ----

    public Device location(double lat, double lon) {
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(lat);
            location.setLongitude(lon);
            location.setTime(System.currentTimeMillis());
            shadowOf(manager).setLastKnownLocation(provider, location);
        }
        return this;
    }

    public Device account(String email) {
        shadowOf(AccountManager.get(app)).addAccount(new Account(email, "com.google"));
        return this;
    }

    public Device contact(String name, String email) {
        DeviceContacts.add(name, email);
        return this;
    }

    public Device contact(String name, String email, String phone) {
        DeviceContacts.add(name, email, phone);
        return this;
    }

    /** Answers the open contact pick with the contact of that name. */
    public Device pickContact(String name) {
        for (String[] row : DeviceContacts.ROWS)
            if (row[1].equals(name)) {
                Intent data = new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, row[0]));
                shadowOf(pickCaller).receiveResult(pendingPick.intent, Activity.RESULT_OK, data);
                pendingPick = null;
                return settle();
            }
        throw new AssertionError("no contact " + name);
    }

    /** Text shared into the app from another one. */
    public Device share(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
                .setClassName(app, "in.welrator.activity.PostsSelectionActivity");
        return launch(intent);
    }

    /** A GCM message, delivered to the app's service as GCM would; a registration result (id, unregistered, error) as REGISTRATION. */
    public Device push(Intent message) {
        boolean registration = message.hasExtra("registration_id") || message.hasExtra("unregistered") || message.hasExtra("error");
        runService(message.setAction(registration ? "com.google.android.c2dm.intent.REGISTRATION" : "com.google.android.c2dm.intent.RECEIVE"));
        return settle();
    }

    /** A slow network: while held, the app's requests get no reply yet (the device does not wait for them); then they do. */
    public Device hold(boolean on) {
        Backend.hold(on);
        return settle();
    }

    /** The device's network: the connectivity the app reads, and while it is off the app's HTTP requests fail. */
    public Device network(boolean on) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo info : manager.getAllNetworkInfo())
            shadowOf(info).setConnectionStatus(on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        AddressSetting.offline(!on);
        return settle();
    }

    /** A newer build of the app replaces this one: its version code goes up and the system tells the app. */
    public Device update() {
        android.content.pm.PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.setLongVersionCode(info.getLongVersionCode() + 1);
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
        return settle();
    }

    /** Runs the GCM service's work on a worker thread, as the IntentService would. */
    void runService(final Intent intent) {
        final GCMIntentService service = Robolectric.buildService(GCMIntentService.class, intent).create().get();
        Thread worker = new Thread(new Runnable() {
            public void run() {
                service.onHandleIntent(intent);
            }
        });
        worker.start();
        try {
            worker.join();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** Taps a shown notification: its PendingIntent's activity starts. */
    public Device openNotification(int n) {
        Intent intent = shadowOf(notifications().get(n).contentIntent).getSavedIntent();
        return launch(intent);
    }

    /** Swipes the n-th shown notification away: it goes, and its delete intent is sent. */
    public Device dismissNotification(int n) throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        android.service.notification.StatusBarNotification shown = manager.getActiveNotifications()[n];
        manager.cancel(shown.getTag(), shown.getId());
        if (shown.getNotification().deleteIntent != null) shown.getNotification().deleteIntent.send();
        return settle();
    }

    /** Answers the open gallery or camera request with a picture file. */
    public Device pick(File picture) throws Exception {
        if (pendingPick == null) throw new AssertionError("nothing asks for a picture");
        Intent request = pendingPick.intent;
        Intent data = new Intent();
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output != null) {
            try (FileOutputStream out = new FileOutputStream(output.getPath())) {
                Files.copy(picture.toPath(), out);
            }
        } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction())) {
            data.putExtra("data", android.graphics.BitmapFactory.decodeFile(picture.getPath()));
        } else {
            Gallery.FILES.add(picture.getAbsolutePath());
            data.setData(Uri.parse("content://" + MediaStore.AUTHORITY + "/external/images/media/" + (Gallery.FILES.size() - 1)));
            // Apps that open the Uri as a stream read the picture's bytes.
            shadowOf(app.getContentResolver()).registerInputStreamSupplier(data.getData(), () -> {
                try {
                    return new java.io.FileInputStream(picture);
                } catch (java.io.FileNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
        shadowOf(pickCaller).receiveResult(request, Activity.RESULT_OK, data);
        pendingPick = null;
        return settle();
    }

    /** What the screen shows: activity, title, the shown views with id, class and text. */
    public String describe() {
        StringBuilder out = new StringBuilder();
        Activity a = top();
        if (a == null) return "(no activity: the app is closed)\n";
        out.append("== ").append(a.getClass().getSimpleName()).append(" \"").append(a.getTitle()).append("\"\n");
        print(a.getWindow().getDecorView(), out, "  ");
        View root = root();
        if (root != a.getWindow().getDecorView()) {
            out.append("  -- dialog --\n");
            print(root, out, "    ");
        }
        return out.toString();
    }

    static void print(View v, StringBuilder out, String indent) {
        if (!v.isShown()) return;
        String id = idName(v);
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        if (id != null || (text != null && text.length() > 0)) {
            out.append(indent).append(id == null ? "-" : id).append(' ').append(v.getClass().getSimpleName());
            if (text != null && text.length() > 0) out.append(" \"").append(text.toString().replace("\n", "\\n")).append('"');
            if (v instanceof TextView && ((TextView) v).getError() != null) out.append(" error \"").append(((TextView) v).getError()).append('"');
            if (v instanceof android.widget.CompoundButton) out.append(((android.widget.CompoundButton) v).isChecked() ? " [on]" : " [off]");
            if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null)
                out.append(" [").append(((AdapterView<?>) v).getAdapter().getCount()).append(" items]");
            out.append('\n');
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), out, indent);
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
