/*
 * Robolectric tests of how the app routes incoming push intents. Users come from the shared
 * AppTest helpers, and intents go in through device.push. Each test checks where a push ends up:
 * an open chat screen, a line of the status-bar notification, a local database row,
 * HomeActivity.counter, a toast or a broadcast. freshProcess resets the static flags and the local
 * broadcast singleton before every test. chat and push build the two intent shapes, and shown
 * reads the newest notification line back.
 */
package in.welrator;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gcm.GCMRegistrar;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import in.welrator.activity.ChatActivity;
import in.welrator.activity.ChatListActivity;
import in.welrator.activity.GoogleMapActivity;
import in.welrator.activity.HomeActivity;
import in.welrator.activity.NotificationActivity;
import in.welrator.data.mydatabase.DatabaseHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends AppTest {
    /**
     * Ids of the signed-in user and of Bo; both stay null until users() runs, so each test that
     * builds pushes calls it first.
     */
    private String me, bo;

    /**
     * A fresh app process: the statics the push dispatch reads start as the process starts them, and
     * no screen left open by an earlier test hears this test's local broadcasts.
     */
    @Before
    public void freshProcess() throws Exception {
        // Clears the support library's private LocalBroadcastManager singleton by reflection, so
        // the next getInstance makes a fresh manager; if that field name differs, getDeclaredField
        // throws and every test fails in setup.
        java.lang.reflect.Field local = LocalBroadcastManager.class.getDeclaredField("mInstance");
        local.setAccessible(true);
        local.set(null, null);
        HomeActivity.counter = 0;
        HomeActivity.sChatMessageCount = 0;
        HomeActivity.isAppInForeground = false;
        ChatListActivity.sIsChatListActivityVisible = false;
        ChatActivity.sIsChatActive = false;
        GCMIntentService.numMessages = 0;
        GCMIntentService.sUserId = null;
        GoogleMapActivity.userId = null;
    }

    private void users() throws Exception {
        me = signedIn("You", "you@example.com");
        bo = user("Bo", "bo@example.com", "Koramangala", 12.9352, 77.6245);
    }

    /**
     * A chat push names only the kind and the sender; it carries no text, so each test posts the
     * message to the backend first and then looks for its text on screen.
     */
    private Intent chat(String from, String name) {
        return new Intent().putExtra("message", "CHAT_MESSAGE").putExtra("user_id", from).putExtra("user_name", name);
    }

    /**
     * Arguments are name/value pairs, so an odd count throws ArrayIndexOutOfBoundsException.
     * receiving_user_id goes in first as me, and a later pair with that key replaces it in place,
     * which is how a push is addressed to someone else: push("message", "X", "receiving_user_id",
     * "99") sends {"receiving_user_id":"99","message":"X"}.
     */
    private Intent push(String... keyValues) {
        Map<String, String> payload = new LinkedHashMap<>();
        payload.put("receiving_user_id", me);
        for (int i = 0; i < keyValues.length; i += 2) payload.put(keyValues[i], keyValues[i + 1]);
        return new Intent().putExtra("message", "NOTIFICATION").putExtra("payload_data", new Gson().toJson(payload));
    }

    /** The newest line of the status-bar notification. */
    private String shown() {
        // Reads notification 0 only, taking the inbox lines when present and otherwise the
        // big-text extra; String.valueOf turns a missing big text into the word null, so the
        // assertion fails on a mismatch rather than a NullPointerException.
        Bundle extras = device.notifications().get(0).extras;
        CharSequence[] lines = extras.getCharSequenceArray(NotificationCompat.EXTRA_TEXT_LINES);
        return String.valueOf(lines != null ? lines[lines.length - 1] : extras.getCharSequence(NotificationCompat.EXTRA_BIG_TEXT));
    }

    private int stored() {
        return (int) new DatabaseHelper(device.app).fetchRecCount();
    }

    @Test
    public void chatPushesReachTheOpenScreenOrANotificationThatOpensTheChat() throws Exception {
        // Bo's message is posted before the chat list opens and Cy's while it is open, so Cy's
        // push must bring its text onto the visible list; inside Bo's chat, Bo's next push shows
        // there, and no notification may be posted while a screen takes the pushes.
        users();
        String cy = user("Cy", "cy@example.com", "Koramangala", 12.9352, 77.6245);
        post("/create/message", "text", "{\"text\":\"Hi from Bo\"}", "current_user_id", bo, "other_user_id", me);
        launch().menu("action_chat");
        post("/create/message", "text", "{\"text\":\"Hi from Cy\"}", "current_user_id", cy, "other_user_id", me);
        device.push(chat(cy, "Cy")).find("Hi from Cy");
        device.tap("Bo");
        post("/create/message", "text", "{\"text\":\"Bo again\"}", "current_user_id", bo, "other_user_id", me);
        device.push(chat(bo, "Bo")).find("Bo again");
        assertTrue(device.notifications().isEmpty());

        // Three backs close the chat, the list and Home, so the same push now becomes a
        // notification; opening it starts ChatActivity with the sender under the extra User_id,
        // with a capital U.
        device.back().back().back().push(chat(bo, "Bo"));
        assertEquals("Bo sent new message", shown());
        device.openNotification(0);
        assertTrue(device.top() instanceof ChatActivity);
        assertEquals(bo, device.top().getIntent().getStringExtra("User_id"));
        device.find("Bo again");

        // With chats pending from two senders, the notification opens the chat list instead of a
        // single chat.
        device.back().push(chat(bo, "Bo")).push(chat(cy, "Cy")).openNotification(0);
        assertTrue(device.top() instanceof ChatListActivity);
    }

    @Test
    public void eachKindIsStoredCountedAndShown() throws Exception {
        users();
        launch().back();
        // Each row holds the expected newest line, then the name/value pairs for push(). Texts
        // must match exactly, including the trailing space of the upvoted-post row; the anonymous
        // NEWS row expects Someone in place of Bo and quotes the text field of its JSON body.
        String[][] kinds = {
                {"Bo posted \"Any good cafe?\"", "message", "NEW_QUESTION_RECEIVED", "user_id", bo, "user_name", "Bo",
                        "question_type", "TEXT", "question_text", "Any good cafe?", "question_id", "1", "anonymous", "false"},
                {"Someone posted a news \"Road closed\"", "message", "NEW_GROUP_QUESTION_RECEIVED", "user_id", bo, "user_name", "Bo",
                        "question_type", "NEWS", "question_text", "{\"text\":\"Road closed\"}", "question_id", "2", "anonymous", "true"},
                {"Bo commented on your post", "message", "NEW_ANSWER_RECEIVED", "question_user_id", me, "user_id", bo,
                        "user_name", "Bo", "question_id", "1", "question_type", "TEXT", "question_text", "Any good cafe?"},
                {"Bo upvoted your reply \"Try the corner one\"", "message", "NEW_UPVOTE_RECEIVED", "user_id", bo, "user_name", "Bo",
                        "answer_type", "TEXT", "answer_text", "Try the corner one"},
                {"Bo upvoted your post ", "message", "NEW_UPVOTE_RECEIVED_QUESTION", "user_id", bo, "user_name", "Bo",
                        "question_type", "TEXT", "question_text", "Any good cafe?"},
                {"Bo started following your post.", "message", "FOLLOWED_QUESTION", "user_id", bo, "user_name", "Bo",
                        "question_type", "TEXT", "question_text", "Any good cafe?"},
                {"Your post \"Any good cafe?\" has been reported", "message", "QUESTION_REPORTED", "user_id", me,
                        "question_type", "TEXT", "question_text", "Any good cafe?"},
                {"A new version of Welrator is available. Click this to update the application.", "message", "VERSION_UPDATE",
                        "versionCode", "104", "isMandatory", "true"},
                {"Meetup on Sunday", "message", "GENERAL_MESSAGE", "payload_message", "Meetup on Sunday"},
                {"Bo just joined Welrator!", "message", "NEW_USER_NEARBY", "user_id", bo, "user_name", "Bo"},
                {"A new group Cafe lovers has been created. Join now!", "message", "NEW_GROUP_NEARBY", "group_name", "Cafe lovers"},
                {"Bo joined group \"Cafe lovers\"", "message", "NEW_USER_IN_GROUP", "user_id", bo, "user_name", "Bo", "group_name", "Cafe lovers"},
        };
        // After row i, both the stored rows and the counter must equal i + 1, so a kind that is
        // dropped or stored twice fails at its own row.
        for (int i = 0; i < kinds.length; i++) {
            device.push(push(java.util.Arrays.copyOfRange(kinds[i], 1, kinds[i].length)));
            assertEquals(kinds[i][0], shown());
            assertEquals(i + 1, stored());
            assertEquals(i + 1, HomeActivity.counter);
        }
        Bundle extras = device.notifications().get(0).extras;
        assertEquals(12, extras.getCharSequenceArray(NotificationCompat.EXTRA_TEXT_LINES).length);
        assertEquals("12 new notifications", extras.getString(NotificationCompat.EXTRA_TITLE));
        // VERSION_UPDATE's isMandatory "true" is kept in preferences as the int 1.
        assertEquals(1, prefs().getInt("isMandatory", 0));
        int updates = 0;
        // Each push also sends one LOCATION_UPDATED broadcast, twelve in all.
        for (Intent sent : shadowOf((android.app.Application) device.app).getBroadcastIntents()) if ("LOCATION_UPDATED".equals(sent.getAction())) updates++;
        assertEquals(12, updates);
        device.openNotification(0);
        assertTrue(device.top() instanceof NotificationActivity);
        assertEquals(0, HomeActivity.counter);
    }

    @Test
    public void pushesFollowTheReceiverTheSenderTheSettingsAndTheScreen() throws Exception {
        users();
        // This intent has no message extra; its total_deleted count appears in the text, and
        // dismissing the notification returns numMessages to 0.
        device.push(new Intent().putExtra("message_type", "deleted_messages").putExtra("total_deleted", "4"));
        assertEquals("The server deleted 4 pending messages.", shown());
        device.dismissNotification(0);
        assertEquals(0, GCMIntentService.numMessages);

        launch().menu("action_chat").back(); // the chat list pauses before Home resumes
        // With Home in front, this push shows as a toast and in the notif_count view rather than
        // in the status bar.
        String answer = "NEW_ANSWER_RECEIVED";
        device.push(push("message", answer, "question_user_id", me, "user_id", bo, "user_name", "Bo", "question_id", "1",
                "question_type", "TEXT", "question_text", "Any good cafe?"));
        assertEquals("Bo has commented on your post", ShadowToast.getTextOfLatestToast());
        device.find("notif_count");
        assertTrue(device.notifications().isEmpty());

        // Back leaves no screen open. From the counts below: the push addressed to id 99 is not
        // stored (still 1); the one sent by me and the one sent after answers_key_b is off are
        // both stored (3); the counter ends at 1 and the status bar stays empty.
        device.back();
        device.push(push("message", answer, "receiving_user_id", "99", "question_user_id", me, "user_id", bo, "user_name", "Bo"));
        assertEquals(1, stored());
        device.push(push("message", answer, "question_user_id", me, "user_id", me, "user_name", "You", "question_id", "1",
                "question_type", "TEXT", "question_text", "Any good cafe?"));
        prefs().edit().putBoolean("answers_key_b", false).apply();
        device.push(push("message", answer, "question_user_id", me, "user_id", bo, "user_name", "Bo", "question_id", "1",
                "question_type", "TEXT", "question_text", "Any good cafe?"));
        assertEquals(3, stored());
        assertEquals(1, HomeActivity.counter);
        assertTrue(device.notifications().isEmpty());

        // An error extra becomes a broadcast whose message extra names the error; only the last
        // broadcast sent is checked.
        device.push(new Intent().putExtra("error", "ACCOUNT_MISSING"));
        List<Intent> sent = shadowOf((android.app.Application) device.app).getBroadcastIntents();
        assertEquals("Notification registration error: ACCOUNT_MISSING", sent.get(sent.size() - 1).getStringExtra("message"));
    }

    @Test
    public void returningUserSignInRegistersThisDeviceUnderTheirIdAndAgainAfterAnUpdate() throws Exception {
        // A local me shadows the field; the user already exists in the backend, so Google sign-in
        // goes straight to Home.
        String me = user("You", "you@example.com", "Koramangala", 12.9352, 77.6245);
        device.location(12.9352, 77.6245).account("you@example.com");
        launch().tap("b_glogin");
        assertTrue(device.top() instanceof HomeActivity);
        String regId = GCMRegistrar.getRegistrationId(device.app);
        assertFalse(regId.isEmpty());
        assertEquals(regId, backend.store().users.get(me).get("gcm_id"));
        assertEquals(regId, prefs().getString("gcm_id", ""));

        // device.update must yield a new, different registration id that replaces gcm_id on the
        // backend user.
        device.update();
        String newId = GCMRegistrar.getRegistrationId(device.app);
        assertFalse(newId.isEmpty() || newId.equals(regId));
        assertEquals(newId, backend.store().users.get(me).get("gcm_id"));
    }
}
