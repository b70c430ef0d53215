/*
 * Robolectric tests of the home feed and the post screens around it, run against the backend
 * replacement with a signed-in device user. Other users' posts are created on the server through
 * `annPost`, whose text is a JSON object with a text field. The tests then drive the feed, the
 * post, event and review editors, and the detail page. Cards are located by view id and index,
 * with index 0 the newest card. Server effects are read from `backend.store()`, where a fresh
 * backend numbers the first post "1".
 */
package in.welrator;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import in.welrator.activity.ChatActivity;
import in.welrator.activity.HomeActivity;
import in.welrator.activity.NotificationActivity;
import in.welrator.activity.PostEventActivity;
import in.welrator.data.Question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedTest extends AppTest {
    /**
     * An image from the app's own resources serves as the file the gallery pick returns.
     */
    static final File PICTURE = new File("src/main/res/drawable/location.png");

    /**
     * Reads the text of the nth view with this id, for example the same field on the second card.
     */
    String text(String id, int n) {
        return ((TextView) device.find(id, n)).getText().toString();
    }

    ListAdapter feed() {
        return ((ListView) device.find("lv_feed_list")).getAdapter();
    }

    /**
     * Every post goes to the same place and radius as the signed-in user, so it falls inside their
     * feed.
     */
    String annPost(String ann, String type, String text) throws Exception {
        return (String) post("/create/question", "user_id", ann, "type", type, "text", "{\"text\":\"" + text + "\"}",
                "anonymous", "false", "radius", "20.0", "locations", "Koramangala|12.9352|77.6245").get("id");
    }

    /** Lets the feed's delayed scroll to a new card end while the feed is shown (time stands still in settle). */
    void scrolled() {
        device.pass(Duration.ofMillis(200));
    }

    /**
     * Looks up a post record by its server id in the in-memory store.
     */
    Map<String, Object> stored(String postId) {
        return backend.store().posts.get(postId);
    }

    /**
     * The invite dialog shows on the 11th launch, the bell shows the static counter, and the
     * drawer shows the account.
     */
    @Test
    public void homeShowsTheDrawerTheBellAndTheInviteDialogOnTheEleventhLaunch() throws Exception {
        signedIn("Ravi", "ravi@example.com");
        // A stored count of 10 makes this launch the 11th, which shows the "Like us?" dialog.
        prefs().edit().putInt("show_invite_friend_dialog_count", 10).apply();
        HomeActivity.counter = 2;
        launch();
        device.find("Like us?");
        device.back();
        assertEquals("2", text("notif_count", 0));
        // The counter is static, so it is reset before later tests in the same JVM can see it.
        HomeActivity.counter = 0;
        assertEquals("Koramangala", text("tv_user_location", 0));
        device.drawer();
        assertEquals("ravi@example.com", text("user_mail_id", 0));
        // The bell sits in the drawer's panel and opens the notification list.
        device.drawer().tap("notify_panel");
        assertTrue(device.top() instanceof NotificationActivity);
    }

    /**
     * A post written from the feed appears first, with the text trimmed and the author anonymous.
     */
    @Test
    public void writePostFromTheFeedPutsItsCardOnTop() throws Exception {
        signedIn("Ravi", "ravi@example.com");
        launch();
        device.find("No posts around you yet. Be the first to post.");
        device.tap("iv_feed_post_question").menu("action_done");
        // Done with no text is refused before any upload.
        assertEquals("Please enter some text", ShadowToast.getTextOfLatestToast());
        device.type("et_postquestion_question", " Lost a grey cat ").tap("cb_postquestion");
        device.tap("tv_post_gallery").pick(PICTURE).menu("action_done");
        assertTrue(device.top() instanceof HomeActivity);
        assertEquals("Lost a grey cat", text("tv_feeds_question", 0));
        // Ticking the checkbox makes the post anonymous, so the card names no author.
        assertEquals("Someone", text("tv_feeds_user_name", 0));
        assertFalse(device.top().findViewById(R.id.questionfeedbacktxt).isShown());
        Map<String, Object> p = stored("1");
        // With no category chosen, the post is stored as MISCELLANEOUS, with the picture's URL
        // inside its JSON text.
        assertEquals("MISCELLANEOUS", p.get("type"));
        assertEquals(true, p.get("anonymous"));
        assertTrue(((String) p.get("text")).contains("\"image_url\""));
    }

    /**
     * 11 posts need a second page; a failed page load is retried, a push adds a banner, and the
     * cache serves an offline relaunch.
     */
    @Test
    public void feedPagesShowsNewPostsBannerAndFallsBackToItsCacheOffline() throws Exception {
        String me = signedIn("Ravi", "ravi@example.com");
        String ann = user("Ann", "ann@example.com", "Koramangala", 12.9352, 77.6245);
        for (int i = 1; i <= 11; i++) annPost(ann, "gossip", "Ann gossip " + i);
        launch();
        // The first attempt to load the next page runs with the network down, so it must fail
        // without breaking a later retry.
        device.network(false).scroll("lv_feed_list", 9).network(true);
        device.scroll("lv_feed_list", 9);
        // The adapter holds one row beyond the posts, so 12 rows mean all 11 posts loaded.
        assertEquals(11, feed().getCount() - 1);
        // The oldest post is last; the closing quote stops "Ann gossip 1" from also matching 10
        // and 11.
        assertTrue(((Question) feed().getItem(10)).quesText.contains("Ann gossip 1\""));
        String id = annPost(ann, "news", "Road closed");
        // A push with this payload tells the feed that a new post exists, and the feed shows a
        // banner instead of inserting the post.
        device.push(new Intent().putExtra("message", "NOTIFICATION").putExtra("payload_data", "{\"message\":\"NEW_QUESTION_RECEIVED\",\"receiving_user_id\":\""
                + me + "\",\"user_id\":\"" + ann + "\",\"question_id\":\"" + id + "\",\"question_type\":\"NEWS\",\"question_text\":\"{}\",\"user_name\":\"Ann\"}"));
        // Tapping the "1 New Post" banner reloads the feed so the new post is on top.
        device.tap("1 New Post");
        assertTrue(((Question) feed().getItem(0)).quesText.contains("Road closed"));

        // The app is closed and reopened offline, so the feed must come from its cache.
        device.top().finish();
        device.settle();
        device.network(false);
        launch();
        assertTrue(((Question) feed().getItem(0)).quesText.contains("Road closed"));
    }

    /**
     * Card actions on another user's post and on the user's own post, each checked on the server.
     */
    @Test
    public void cardActionsLikeMessageReportAndDelete() throws Exception {
        String me = signedIn("Ravi", "ravi@example.com");
        String ann = user("Ann", "ann@example.com", "Koramangala", 12.9352, 77.6245);
        String gossip = annPost(ann, "gossip", "Ann gossip");
        String own = annPost(me, "query", "My query");
        launch();
        // Card 0 is the user's own newer query and card 1 is the older gossip post.
        device.tap("tv_upvote", 1);
        assertEquals("1 Like", text("tv_feeds_followers", 1));
        assertEquals(true, backend.store().postVotes.get(gossip).get(me));
        device.tap("tv_message", 1);
        assertTrue(device.top() instanceof ChatActivity);
        device.back().tap("iv_feeds_right_menu", 1).tap("Report").tap("Yes");
        // Reporting marks the post on the server, and deleting the user's own post marks it
        // deleted.
        assertEquals("reported", stored(gossip).get("status"));
        device.tap("iv_feeds_right_menu", 0).tap("Delete").tap("Yes");
        assertEquals("deleted", stored(own).get("status"));
        // Both cards leave the feed, so only the extra row remains.
        assertEquals(0, ((ListView) device.find("lv_feed_list")).getAdapter().getCount() - 1);
    }

    /**
     * Text shared into the app becomes an event; the venue and time are checked in order, and an
     * edit keeps the picture.
     */
    @Test
    public void sharedTextBecomesAnEventThePickerClosesAndAnEditKeepsItsPicture() throws Exception {
        signedIn("Ravi", "ravi@example.com");
        launch();
        device.share("Music night").tap("cv_events").menu("action_done");
        assertEquals("Enter venue location", ShadowToast.getTextOfLatestToast());
        // Typing into the venue search and picking the first suggestion fills in the venue.
        device.tap("tv_venue_location").type("search_bar", "Indira").item("search_bar", 0, false).menu("done");
        device.menu("action_done");
        assertEquals("Enter venue time", ShadowToast.getTextOfLatestToast());
        device.tap("tv_time").tap("OK").tap("tv_post_gallery").pick(PICTURE).menu("action_done");
        scrolled();
        assertTrue(device.top() instanceof HomeActivity);
        Map<String, Object> p = stored("1");
        assertEquals("EVENT", p.get("type"));
        assertTrue(((String) p.get("text")).contains("Indiranagar"));

        // The Edit action on the new card reopens the event editor.
        device.tap("Edit");
        assertTrue(device.top() instanceof PostEventActivity);
        device.type("et_postquestion_question", "Music night moved indoors").menu("action_done");
        // The edited text replaces the card text in place.
        assertEquals("Music night moved indoors", text("tv_feeds_question", 0));
        assertTrue(((String) p.get("text")).contains("\"image_url\""));
    }

    /**
     * A review needs a name for what it is about, and an edit made from the detail page updates
     * the rating shown there.
     */
    @Test
    public void reviewNeedsWhatItIsAboutAndItsEditShowsInTheDetail() throws Exception {
        signedIn("Ravi", "ravi@example.com");
        launch();
        device.share("Crisp dosa").tap("cv_review").menu("action_done");
        assertEquals("Enter name of review about?", ShadowToast.getTextOfLatestToast());
        // Typing "4" into the rating bar sets its value through the device helper.
        device.type("et_review_about_name", "MTR").type("rb_post_review", "4").menu("action_done");
        scrolled();
        assertTrue(device.top() instanceof HomeActivity);
        assertEquals("REVIEW", stored("1").get("type"));
        // Opening the detail and then its edit action fills the editor with the saved name.
        device.tap("ll_feeds_Panel").tap("tv_message");
        assertEquals("MTR", text("et_review_about_name", 0));
        device.type("rb_post_review", "2").menu("action_done");
        assertEquals("2.0", text("tv_rating", 0));
        // After the edit, the detail shows the new rating as a decimal, with the name after a
        // comma.
        assertEquals(", MTR", text("tv_rating_about", 0));
    }

    /**
     * Rotation must not leave two feed fragments, and a review sent just before the screen stops
     * must still reach the server.
     */
    @Test
    public void turningTheDeviceKeepsOneFeedAndAReviewSentWhileLeavingStillPosts() throws Exception {
        signedIn("Ravi", "ravi@example.com");
        launch().rotate();
        assertEquals(1, ((ViewGroup) device.find("fragment_container")).getChildCount());
        device.share("Crisp dosa").tap("cv_review").type("et_review_about_name", "MTR");
        Activity review = device.top();
        // The menu click is made on the activity directly, so the stop below can run before the
        // request finishes.
        shadowOf(review).clickMenuItem(R.id.action_done); // the post is on its way
        new Instrumentation().callActivityOnStop(review); // as the user leaves
        // Letting pending work finish returns to home, and the review is stored.
        device.settle();
        assertTrue(device.top() instanceof HomeActivity);
        assertEquals("REVIEW", stored("1").get("type"));
    }

    /**
     * Votes, follows and answers on the detail page, plus a post deleted after it was loaded.
     */
    @Test
    public void likeDislikeAndFollowAPostWithItsAnswers() throws Exception {
        String me = signedIn("Ravi", "ravi@example.com");
        String ann = user("Ann", "ann@example.com", "Koramangala", 12.9352, 77.6245);
        String gone = annPost(ann, "news", "Old news");
        String vet = annPost(ann, "query", "Any good vet nearby?");
        post("/create/answer", "question_id", vet, "user_id", ann, "type", "TEXT", "text", "Asking for my dog", "anonymous", "false");
        launch();
        // The post is deleted after the feed loaded, so its card is stale and its detail must say
        // the post is gone.
        post("/delete/question", "question_id", gone);
        device.tap("ll_feeds_Panel", 1);
        device.find("Oops, seems like this post has been deleted or got reported.");
        device.back().hold(true).tap("ll_feeds_Panel", 0).tap("tv_upvote").tap("tv_follow").hold(false);
        device.find("Asking for my dog");
        assertEquals("0 Like", text("iv_details_follow_number", 0));
        // Long-pressing the answer list copies the question text to the clipboard.
        device.item("lv_answer", 0, true);
        assertEquals("Any good vet nearby?", ((ClipboardManager) device.app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        // Upvote then downvote leaves no like, and the server holds a down vote (false).
        device.tap("tv_upvote").tap("tv_downvote");
        assertEquals("0 Like", text("iv_details_follow_number", 0));
        assertEquals(false, backend.store().postVotes.get(vet).get(me));
        // Downvote then upvote gives one like and clears the down count, and the server holds an
        // up vote (true).
        device.tap("tv_downvote").tap("tv_upvote");
        assertEquals("1 Like", text("iv_details_follow_number", 0));
        assertEquals("0", text("tv_downvote", 0));
        assertEquals(true, backend.store().postVotes.get(vet).get(me));
        // Tapping upvote again removes the like before the downvote, so this time the down count
        // becomes 1.
        device.tap("tv_upvote").tap("tv_downvote");
        assertEquals("0 Like", text("iv_details_follow_number", 0));
        assertEquals("1", text("tv_downvote", 0));
        assertEquals(false, backend.store().postVotes.get(vet).get(me));
        device.tap("tv_upvote");

        // Following asks for confirmation first; the count reaches 2 because one follower was
        // already there, and unfollowing drops it to the singular "1 Follower".
        device.tap("tv_follow");
        device.find("Follow this post?");
        device.tap("OK");
        assertEquals("2 Followers", text("iv_details_follow_number", 0));
        assertTrue(backend.store().postFollows.get(vet).containsKey(me));
        device.tap("tv_follow").tap("OK");
        assertEquals("1 Follower", text("iv_details_follow_number", 0));
        assertFalse(backend.store().postFollows.get(vet).containsKey(me));

        device.back();
        // Back on the feed, the card shows the final vote state from the detail page: one like, no
        // down votes.
        assertEquals("1 Like", text("tv_feeds_followers", 0));
        assertEquals("0", text("tv_downvote", 0));
    }
}
