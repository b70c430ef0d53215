/*
 * Robolectric tests of one-to-one chat between the signed-in device user and other users created
 * on the server. The private `say` helper posts messages as if sent elsewhere, wrapping the text
 * in a JSON object. The tests open the chat list, then a conversation with paging and sending, and
 * then the long-press actions and picture messages. Each result is checked against
 * `backend.store()`.
 */
package in.welrator;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import in.welrator.activity.ChatActivity;
import in.welrator.activity.ChatListActivity;
import in.welrator.activity.UserProfileActivity;
import in.welrator.data.ChatListData;
import in.welrator.data.Message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ChatTest extends AppTest {
    /**
     * The message body is a JSON object with a text field, the same shape the app sends and the
     * test later compares against.
     */
    private void say(String from, String to, String text) throws Exception {
        post("/create/message", "text", "{\"text\":\"" + text + "\"}", "current_user_id", from, "other_user_id", to);
    }

    @Test
    public void chatFromTheListLoadsOlderSendsAndUpdatesTheRow() throws Exception {
        String me = signedIn("You", "you@example.com");
        String bo = user("Bo", "bo@example.com", "Koramangala", 12.9352, 77.6245);
        String cy = user("Cy", "cy@example.com", "Koramangala", 12.9352, 77.6245);
        // Thirty messages from one user make more than one page, while one message from a second
        // user gives the list a second row.
        for (int i = 1; i <= 30; i++) say(bo, me, "Bo says " + i);
        say(cy, me, "Hi from Cy");

        launch().menu("action_chat");
        ListView list = (ListView) device.find("lv_chat_user_list");
        assertEquals(2, list.getCount());
        device.find("Hi from Cy");
        // The row for the 30-message sender shows the count 30.
        device.find("30");
        device.tap("Bo");
        assertTrue(device.top() instanceof ChatActivity);
        ListView chat = (ListView) device.find("lv_chat_list");
        // The newest page holds 25 messages, and one extra row sits at the top.
        assertEquals(1 + 25, chat.getCount());
        // Tapping that top row loads the older 5, making 1 + 30 rows.
        device.item("lv_chat_list", 0, false);
        assertEquals(1 + 30, chat.getCount());
        // The closing quote from the JSON wrapper stops "Bo says 1" from also matching messages 10
        // to 19 and 30.
        assertTrue(((Message) chat.getItemAtPosition(1)).text.contains("Bo says 1\""));
        // The 5 older messages are inserted above, so the first visible row moves to 5 instead of
        // jumping to the top.
        assertEquals(5, chat.getFirstVisiblePosition()); // the older page stays in view

        device.type("et_chat_box", "Hello Bo").tap("iv_send_chat");
        // Index 31 is the 32nd stored message: 30 + 1 were posted before, at indexes 0 to 30.
        Map<String, Object> sent = backend.store().messages.get(31);
        assertEquals(me, sent.get("from"));
        assertEquals("{\"text\":\"Hello Bo\"}", sent.get("text"));
        // After sending, the list scrolls so that its last row is visible.
        assertEquals(chat.getCount() - 1, chat.getLastVisiblePosition());
        device.back();
        assertTrue(device.top() instanceof ChatListActivity);
        device.find("Hello Bo");
        // Back on the list, the row at index 1 reports no unread messages once its chat has been
        // read.
        assertEquals(0, ((ChatListData) ((ListView) device.find("lv_chat_user_list")).getItemAtPosition(1)).unreadMessageCount);
    }

    /**
     * A second chat screen opened on top must not overwrite the user of the chat below it.
     */
    @Test
    public void aChatUnderAnotherKeepsItsOwnUser() throws Exception {
        String me = signedIn("You", "you@example.com");
        String bo = user("Bo", "bo@example.com", "Koramangala", 12.9352, 77.6245);
        String cy = user("Cy", "cy@example.com", "Koramangala", 12.9352, 77.6245);
        say(bo, me, "Hi from Bo");
        launch().menu("action_chat").tap("Bo");
        device.launch(new Intent(device.app, ChatActivity.class).putExtra("User_id", cy).putExtra("user_name", "Cy"));
        // Going back returns to the first conversation, whose header still opens its own user's
        // profile, not the user of the chat opened later.
        device.back().find("Hi from Bo");
        device.tap("tv_ab_header");
        assertEquals(bo, device.top().getIntent().getStringExtra("userId"));
    }

    @Test
    public void longPressMutesUnmutesShowsTheUserAndDeletesTheChat() throws Exception {
        String me = signedIn("You", "you@example.com");
        String bo = user("Bo", "bo@example.com", "Koramangala", 12.9352, 77.6245);
        say(bo, me, "Hi from Bo");
        launch().menu("action_chat");

        // A long-press menu with a confirm dialog: muting records the other user under this user's
        // mutes on the server.
        device.item("lv_chat_user_list", 0, true).tap("Mute").tap("OK");
        assertTrue(backend.store().mutes.get(me).contains(bo));
        // Unmute is tapped with no confirm step, and it removes the entry.
        device.tap("Unmute");
        assertFalse(backend.store().mutes.get(me).contains(bo));

        device.item("lv_chat_user_list", 0, true).tap("View user details");
        assertTrue(device.top() instanceof UserProfileActivity);
        assertEquals(bo, device.top().getIntent().getStringExtra("userId"));
        device.back();

        // Deleting the chat removes every stored message and shows the empty placeholder.
        device.item("lv_chat_user_list", 0, true).tap("Delete chat").tap("OK");
        assertTrue(backend.store().messages.isEmpty());
        device.find("tv_message_list_empty");
    }

    /**
     * Native graphics mode lets `Bitmap.compress` write real JPEG bytes for the picked picture.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chatFromAPostSendsAPictureAndOpensTheAuthor() throws Exception {
        signedIn("You", "you@example.com");
        String bo = user("Bo", "bo@example.com", "Koramangala", 12.9352, 77.6245);
        post("/create/question", "user_id", bo, "type", "TEXT", "text", "Any good cafe around?",
                "locations", "Koramangala|12.9352|77.6245", "radius", "10", "anonymous", "false");
        // The message action on the other user's post in the feed opens a chat with that post's
        // author.
        launch().tap("tv_message");
        assertTrue(device.top() instanceof ChatActivity);
        // A message of only spaces is not sent: nothing reaches the server.
        device.type("et_chat_box", "   ").tap("iv_send_chat");
        assertTrue(backend.store().messages.isEmpty());

        File picture = File.createTempFile("pic", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A picked picture is uploaded, and the message text becomes a JSON object with a
        // `pic_url` field in place of `text`.
        device.menu("attachment").pick(picture);
        String text = (String) backend.store().messages.get(0).get("text");
        assertTrue(text, text.startsWith("{\"pic_url\":\""));
        assertEquals(1, backend.store().pictures.size());
        // After a refresh, the picture message shows as an image.
        device.menu("action_refresh").find("image");

        device.tap("tv_ab_header");
        assertEquals(bo, device.top().getIntent().getStringExtra("userId"));
        // The profile screen takes the user id under the `userId` key, while the chat screen takes
        // it under `User_id`.
        device.tap("tv_user_profile_message");
        assertEquals(bo, device.top().getIntent().getStringExtra("User_id"));
    }
}
