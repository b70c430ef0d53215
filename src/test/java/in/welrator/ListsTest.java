/*
 * Covers the list screens reached from the profile, drawer and notification panel: followed posts
 * with paging, notifications fed by simulated pushes, notification switches stored in shared
 * preferences, member and follower lists, and the about, FAQ, rate and invite entries. Runs under
 * an h1500dp height qualifier. Posts are seeded with postBy. push builds each push as an intent
 * with message and payload_data extras and hands it to device.push. Most checks read the backend
 * store, preferences or the outside intents recorded by device, as well as the screen.
 */
package in.welrator;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.share.widget.AppInviteDialog;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;

import in.welrator.activity.FAQActivity;
import in.welrator.activity.GroupDetailActivity;
import in.welrator.activity.MultiPostsActivity;
import in.welrator.activity.PostDetailActivity;
import in.welrator.activity.UserProfileActivity;
import in.welrator.data.Question;
import in.welrator.fragment.NearByUserFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Followed posts, notifications, settings, user lists, about us, FAQ, rate us and the Facebook invite. */
@Config(qualifiers = "h1500dp")
public class ListsTest extends AppTest {
    /**
     * Ids of the signed-in user and a second user, both set by users.
     */
    String me, ann;

    String text(String id, int n) {
        return ((TextView) device.find(id, n)).getText().toString();
    }

    /**
     * Counts the items in the adapter of the ListView found by this id name.
     */
    int rows(String list) {
        return ((ListView) device.find(list)).getAdapter().getCount();
    }

    /**
     * Creates a non-anonymous post of the given type at Koramangala with radius 20.0 and returns
     * its id. The text is put into a JSON object unescaped, so "New cafe" is sent as {"text":"New
     * cafe"}. Texts therefore must not hold quotes or backslashes.
     */
    String postBy(String user, String type, String text) throws Exception {
        return (String) post("/create/question", "user_id", user, "type", type, "text", "{\"text\":\"" + text + "\"}",
                "anonymous", "false", "radius", "20.0", "locations", "Koramangala|12.9352|77.6245").get("id");
    }

    void users() throws Exception {
        me = signedIn("Ravi", "ravi@example.com");
        ann = user("Ann", "ann@example.com", "Koramangala", 12.9352, 77.6245);
    }

    /** A push from GCM addressed to this user. */
    Intent push(String... keyValues) {
        // LinkedHashMap keeps insertion order, so receiving_user_id goes first and the pairs
        // follow as given. keyValues are read as key, value pairs, and an odd count reads past the
        // end of the array.
        Map<String, Object> payload = new LinkedHashMap<>();
        payload.put("receiving_user_id", me);
        for (int i = 0; i < keyValues.length; i += 2) payload.put(keyValues[i], keyValues[i + 1]);
        // The payload travels as a JSON string under payload_data with message NOTIFICATION; the
        // kind of push is the message key inside the payload.
        return new Intent().putExtra("message", "NOTIFICATION").putExtra("payload_data", new Gson().toJson(payload));
    }

    /**
     * A new-answer push from the second user on the given post, with the question text in the same
     * JSON form that postBy stores.
     */
    Intent answered(String postId) {
        return push("message", "NEW_ANSWER_RECEIVED", "question_user_id", ann, "user_id", ann, "user_name", "Ann",
                "question_id", postId, "question_type", "QUERY", "question_text", "{\"text\":\"Any good bakery?\"}");
    }

    @Test
    public void followedPostsAreListedOpenedUnfollowedEditedAndDeleted() throws Exception {
        users();
        // The user's own post plus a followed post by the other user: the followed list shows the
        // later, followed one first and the own post second.
        String own = postBy(me, "gossip", "New cafe");
        String query = postBy(ann, "query", "Any good bakery?");
        post("/follow/question", "question_id", query, "user_id", me);
        launch().menu("nav_my_profile").tap("tv_user_profile_followed_posts");
        device.find("Followed posts");
        assertEquals("Any good bakery?", text("tv_feeds_question", 0));
        assertEquals("New cafe", text("tv_feeds_question", 1));
        device.tap("tv_feeds_question", 0);
        assertTrue(device.top() instanceof PostDetailActivity);
        device.find("Any good bakery?");

        // Tapping the followers label on the first row unfollows it: the store drops the user from
        // that post's follows and only the own post stays listed.
        device.back().tap("tv_feeds_followers", 0);
        assertFalse(backend.store().postFollows.get(query).containsKey(me));
        assertEquals("New cafe", text("tv_feeds_question", 0));
        device.tap("iv_feeds_right_menu", 0).tap("Edit");
        assertTrue(device.top() instanceof MultiPostsActivity);
        device.type("et_postquestion_question", "New cafe opens Monday").menu("action_done");
        assertEquals("New cafe opens Monday", text("tv_feeds_question", 0));

        // Delete from the row menu sets the post's status to deleted in the store instead of
        // removing it, and the emptied list shows its empty message.
        device.tap("iv_feeds_right_menu", 0).tap("Delete").tap("Yes");
        assertEquals("deleted", backend.store().posts.get(own).get("status"));
        device.find("You are not watching any posts yet.");
    }

    @Test
    public void followedPostsLoadTheirNextFiftyAtTheBottom() throws Exception {
        users();
        // 51 posts are one more than the fifty the test name gives as a page, so one post is left
        // for the next load. Newest come first, so News 1 ends up last.
        for (int i = 1; i <= 51; i++) postBy(me, "news", "News " + i);
        launch().menu("nav_my_profile").tap("tv_user_profile_followed_posts");
        ListView list = (ListView) device.find("lv_feed_list");
        // The first two scrolls to row 49 happen offline and with replies held, and a screen is
        // opened over the list and closed before replies are released. Only the last scroll's
        // outcome is checked.
        device.network(false).scroll("lv_feed_list", 49).network(true);
        device.hold(true).scroll("lv_feed_list", 49); // no reply yet: the screen pauses before the page comes
        device.launch(new Intent(device.app, FAQActivity.class)).back().hold(false);
        device.scroll("lv_feed_list", 49);
        // The adapter holds one item beyond the posts, so count minus one must be exactly 51; any
        // repeated page would break it. Index 50 is the oldest post.
        assertEquals(51, list.getAdapter().getCount() - 1);
        assertEquals("{\"text\":\"News 1\"}", ((Question) list.getAdapter().getItem(50)).quesText);
    }

    @Test
    public void notificationsAreListedAsTheyArriveOpenedAndMarkedRead() throws Exception {
        users();
        String query = postBy(ann, "query", "Any good bakery?");
        launch().tap("notify_panel");
        device.find("No notifications yet.");
        // Both pushes arrive while the panel is open; the newest is listed first, so the
        // nearby-user notice is row 0 and the answer notice row 1.
        device.push(answered(query)).push(push("message", "NEW_USER_NEARBY", "user_id", ann, "user_name", "Ann", "user_type", "User"));
        assertEquals("Ann just joined welrator!", text("tv_notification_text", 0));
        assertEquals("Ann commented on a query you are following \"Any good bakery?\"", text("tv_notification_text", 1));

        device.tap("tv_notification_text", 1);
        assertTrue(device.top() instanceof PostDetailActivity);
        device.find("Any good bakery?");
        device.back();
        // After row 1 is opened and closed, row 0, never opened, keeps the unread background and
        // row 1 no longer has it.
        int unread = device.app.getResources().getColor(R.color.notification_panel_bg);
        assertEquals(unread, ((ColorDrawable) device.find("ll_notification", 0).getBackground()).getColor());
        assertFalse(unread == ((ColorDrawable) device.find("ll_notification", 1).getBackground()).getColor());
        // The picture on a user notice opens that user's profile, with the id passed under userId.
        device.tap("iv_notification_pic", 0);
        assertTrue(device.top() instanceof UserProfileActivity);
        assertEquals(ann, device.top().getIntent().getStringExtra("userId"));

        String group = (String) post("/create/group", "user_id", ann, "name", "Runners", "description", "Morning runs",
                "locations", "Koramangala|12.9352|77.6245").get("group_id");
        // A nearby-group push, now row 0, opens the group's details from its picture instead of a
        // profile.
        device.back().push(push("message", "NEW_GROUP_NEARBY", "group_id", group, "group_name", "Runners"));
        device.tap("iv_notification_pic", 0);
        assertTrue(device.top() instanceof GroupDetailActivity);
    }

    @Test
    public void settingsAreStoredAndPushesFollowThem() throws Exception {
        users();
        String query = postBy(ann, "query", "Any good bakery?");
        // Each switch tap flips a boolean preference. Every getBoolean default is the opposite of
        // the expected value, so a check fails if nothing was written.
        launch().menu("nav_setting").tap("switch_settings_screen_notification");
        assertFalse(prefs().getBoolean("upvote_key_b", true));
        device.tap("switch_settings_screen_notification");
        assertTrue(prefs().getBoolean("upvote_key_b", false));
        device.tap("switch_settings_screen_answer").tap("switch_settings_notification_sound");
        assertFalse(prefs().getBoolean("answers_key_b", true));

        // With answers turned off, the answer push posts no system notification. A nearby-user
        // push still posts one, and its defaults are 0 after the sound switch was turned off.
        device.back().back().push(answered(query));
        assertTrue(device.notifications().isEmpty());
        device.push(push("message", "NEW_USER_NEARBY", "user_id", ann, "user_name", "Ann"));
        assertEquals(1, device.notifications().size());
        assertEquals(0, device.notifications().get(0).defaults);
    }

    @Test
    public void userListsOpenProfilesAndSayWhenEmpty() throws Exception {
        users();
        // A third user joins the other user's group, so the members list shows the owner first and
        // the joiner second.
        String cy = user("Cy", "cy@example.com", "Koramangala", 12.9352, 77.6245);
        String group = (String) post("/create/group", "user_id", ann, "name", "Runners", "description", "Morning runs",
                "locations", "Koramangala|12.9352|77.6245").get("group_id");
        post("/join/group", "group_id", group, "user_id", cy);
        // Set before launch so the later assertion shows that opening the members list clears the
        // flag.
        NearByUserFragment.sIsLocationUpdate = true; // as a change of the user's location leaves it
        launch().drawer().item("nav_drawer_list", 8, false);
        device.tap("tv_locality_members");
        device.find("Members");
        assertFalse(NearByUserFragment.sIsLocationUpdate);
        assertEquals("Ann", text("tv_nearby_user_name", 0));
        device.tap("tv_nearby_user_name", 1);
        assertEquals(cy, device.top().getIntent().getStringExtra("userId"));

        // Three backs reach home; the user's own followers list is empty, so it shows its empty
        // message.
        device.back().back().back().menu("nav_my_profile").tap("tv_user_profile_followers");
        device.find("Followers");
        device.find("Looks like there are no users near your saved location.");
    }

    @Test
    public void aboutUsFaqRateUsAndTheFacebookInvite() throws Exception {
        users();
        launch().menu("nav_about_us");
        device.find("About us");
        device.tap("tv_about_us_rate");
        // device.outside records outside intents in order: the about screen's rate link is entry 0
        // and the drawer's rate entry is entry 1.
        assertEquals("market://details?id=in.welrator", device.outside.get(0).getDataString());

        // Drawer item 5 opens the FAQ with four entries; item 7 hands the app link to the Facebook
        // invite dialog, read back from its last content.
        device.back().drawer().item("nav_drawer_list", 5, false);
        assertTrue(device.top() instanceof FAQActivity);
        assertEquals(4, rows("lv_faq"));
        device.find("Who sees my posts?");

        device.back().menu("nav_rate");
        assertEquals("market://details?id=in.welrator", device.outside.get(1).getDataString());
        device.drawer().item("nav_drawer_list", 7, false);
        assertEquals("https://fb.me/YOUR_APP_LINK_ID", AppInviteDialog.lastContent.getApplinkUrl());
    }
}
