/*
 * Robolectric tests of the answers under a post, on a tall screen. Each test creates a signed-in
 * viewer, another user and her query through the test backend. Then it drives the app from the
 * feed into the post detail through the device helper and checks both the views and the records in
 * backend.store(). The tests cover text, contact, picture, map and preview answers, voting,
 * editing, deleting, sharing, reporting, and replies that arrive after a screen rotation or on a
 * deleted post.
 */
package in.welrator;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import in.welrator.activity.ContactDetailsActivity;
import in.welrator.activity.EditLocationActivity;
import in.welrator.activity.HomeActivity;
import in.welrator.activity.MultiPurposeActivity;
import in.welrator.activity.UserProfileActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** On a tall screen, so that every answer row of a post is shown at once. */
@Config(qualifiers = "h1500dp")
public class AnswerTest extends AppTest {
    /**
     * A real PNG from the app's resources, used as the picture picked from the gallery.
     */
    static final File PICTURE = new File("src/main/res/drawable/location.png");
    /**
     * Ids of the signed-in viewer, the other user and her query; set by openAnnsQuery.
     */
    String me, ann, query;

    /**
     * Text of the n-th view with this id name, so rows are told apart by index.
     */
    String text(String id, int n) {
        return ((TextView) device.find(id, n)).getText().toString();
    }

    Map<String, Object> answer(String id) {
        return backend.store().answers.get(id);
    }

    /**
     * Creates an answer directly on the backend and returns its id, so tests can start with
     * answers already present.
     */
    String answerBy(String user, String type, String text) throws Exception {
        return (String) post("/create/answer", "question_id", query, "user_id", user, "type", type, "text", text, "anonymous", "false").get("id");
    }

    /** Signed in, with Ann's query in the feed, opened from its card. */
    void openAnnsQuery() throws Exception {
        me = signedIn("Ravi", "ravi@example.com");
        ann = user("Ann", "ann@example.com", "Koramangala", 12.9352, 77.6245);
        // The post is placed at the author's own coordinates in "name|lat|lon" form within a 20.0
        // radius, and the test taps its card in the feed.
        query = (String) post("/create/question", "user_id", ann, "type", "query", "text", "{\"text\":\"Any good bakery?\"}",
                "anonymous", "false", "radius", "20.0", "locations", "Koramangala|12.9352|77.6245").get("id");
    }

    @Test
    public void answersWithTextContactOrPictureShowUnderThePostAndCount() throws Exception {
        openAnnsQuery();
        device.contact("Alice", "alice@example.com", "9845012345");
        launch().tap("ll_feeds_Panel").tap("iv_detail_reply");
        device.type("postanswer_edt_answer", "Try the corner shop").menu("action_post_comment");
        assertEquals("Try the corner shop", text("tv_details_answer", 0));
        // Answers are counted on the detail header, with the singular form for one.
        assertEquals("1 Comment", text("tv_details_answer_number", 0));

        device.tap("iv_detail_reply").tap("tv_post_contact").pickContact("Alice").menu("action_post_comment");
        // A contact reply with no text asks for confirmation before it is sent.
        device.find("Send this response without entering any text?");
        device.tap("OK");
        assertEquals("Alice", text("tv_details_contact_name", 0));
        // The answer store numbers answers in order, so after the first text reply the contact
        // reply is "2" and the picture reply is "3".
        assertEquals("CONTACT", answer("2").get("type"));
        assertTrue(((String) answer("2").get("text")).contains("9845012345"));

        device.tap("iv_detail_reply").type("postanswer_edt_answer", "Fresh bread here").tap("tv_post_gallery").pick(PICTURE);
        device.menu("action_post_comment");
        assertEquals("3 Comments", text("tv_details_answer_number", 0));
        assertTrue(device.find("iv_preview_only_img").isShown());
        // The picture reply is stored as text JSON that carries an image_url.
        assertTrue(((String) answer("3").get("text")).contains("\"image_url\""));

        device.back();
        // Back on the feed, the card's count reflects the answers added in the detail.
        assertEquals("3 Comments", text("tv_feeds_answer", 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureThatFailsToLoadAndAnAnswerSentAsTheScreenTurns() throws Exception {
        openAnnsQuery();
        launch().tap("ll_feeds_Panel").tap("iv_detail_reply").tap("tv_post_gallery").pick(PICTURE);
        // Picking a second picture first asks to replace the current one.
        device.tap("tv_post_gallery").tap("OK").pick(new File("README.md")); // no picture: it fails to decode
        View shown = device.find("fl_post_image_container");
        shown.draw(new Canvas(Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888)));
        // hold(true) keeps the backend from replying, so the rotation happens while the reply is
        // pending. hold(false) then releases it.
        device.tap("iv_post_delete_image").type("postanswer_edt_answer", "Try the corner shop").hold(true).menu("action_post_comment");
        device.rotate(); // the screen turns before the reply comes
        device.hold(false);
        // The reply sent before the rotation still shows up in the recreated screen.
        assertEquals("Try the corner shop", text("tv_details_answer", 0));
    }

    @Test
    public void ownAnswerIsEditedAndDeletedAndAnotherIsLikedThenDisliked() throws Exception {
        openAnnsQuery();
        String hers = answerBy(ann, "TEXT", "Asking for a friend");
        String mine = answerBy(me, "PREVIEW_TEXT", "{\"text\":\"Try MG Road\"}");
        launch().tap("ll_feeds_Panel");
        device.tap("tv_details_answer_vote_up", 0);
        assertEquals("1", text("tv_details_answer_vote_up", 0));
        // answerVotes maps answer id to user id to a vote, with true for up and false for down.
        // Voting down switches the vote, and voting down again removes the entry.
        assertEquals(true, backend.store().answerVotes.get(hers).get(me));
        device.tap("tv_details_answer_vote_down", 0);
        assertEquals("0", text("tv_details_answer_vote_up", 0));
        assertEquals("1", text("tv_details_answer_vote_down", 0));
        assertEquals(false, backend.store().answerVotes.get(hers).get(me));
        device.tap("tv_details_answer_vote_down", 0);
        assertFalse(backend.store().answerVotes.get(hers).containsKey(me));

        // The rotation is done first to check that edit still works on a recreated screen. Index 0
        // is the only edit icon, the one on the viewer's own answer.
        device.rotate().tap("iv_details_answer_edit", 0);
        assertEquals("Try MG Road", text("postanswer_edt_answer", 0));
        device.type("postanswer_edt_answer", "Try MG Road, near the metro").menu("action_post_comment");
        // The edited answer stays in its row, the second one, and the count stays at two.
        assertEquals("Try MG Road, near the metro", text("tv_details_answer", 1));
        assertEquals("2 Comments", text("tv_details_answer_number", 0));
        assertTrue(((String) answer(mine).get("text")).contains("near the metro"));

        device.tap("iv_details_answer_delete", 0).tap("Yes");
        assertEquals("1 Comment", text("tv_details_answer_number", 0));
        // Deleting marks the answer as deleted in the store and lowers the count to one.
        assertEquals(true, answer(mine).get("deleted"));
    }

    @Test
    public void anAnswersContactMapPictureAndAuthorOpenTheirScreens() throws Exception {
        openAnnsQuery();
        // Answer text is JSON whose fields depend on the type: contact entries, map coordinates
        // with an address, or an image URL.
        answerBy(ann, "CONTACT", "{\"text\":\"\",\"name\":\"Alice\",\"contacts\":[{\"key\":\"Mobile\",\"value\":\"9845012345\"}]}");
        answerBy(ann, "MAP", "{\"text\":\"Here\",\"lat\":12.9716,\"lon\":77.5946,\"address\":\"MG Road\"}");
        answerBy(ann, "PREVIEW_TEXT", "{\"text\":\"Look\",\"image_url\":\"" + "http://pics.example/bread.jpg" + "\"}");
        launch().tap("ll_feeds_Panel");
        device.tap("tv_details_contact_name");
        assertTrue(device.top() instanceof ContactDetailsActivity);
        device.find("9845012345");
        device.back().tap("ll_details_attached_location");
        assertTrue(device.top() instanceof EditLocationActivity);
        assertEquals(12.9716, device.map().getMarkers().get(0).getPosition().latitude, 1e-6);
        device.back().tap("iv_preview_only_img", 0);
        Intent picture = device.top().getIntent();
        assertTrue(device.top() instanceof MultiPurposeActivity);
        // A tapped answer picture opens MultiPurposeActivity with the image URL in
        // "profile_pic_url".
        assertEquals("http://pics.example/bread.jpg", picture.getStringExtra("profile_pic_url"));
        device.back().tap("tv_details_answer_username", 0);
        assertTrue(device.top() instanceof UserProfileActivity);
        // The author's name opens her profile with the "userId" extra that UserProfileFragment
        // reads.
        assertEquals(ann, device.top().getIntent().getStringExtra("userId"));
    }

    @Test
    public void aPostIsSharedWithItsTextAndLink() throws Exception {
        openAnnsQuery();
        launch().tap("ll_feeds_Panel").tap("tv_share");
        // device.outside records intents that leave the app; the share chooser carries the real
        // share intent in EXTRA_INTENT.
        Intent shared = device.outside.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        String text = shared.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Ann asked \"Any good bakery?\"\nAnswer it at Welrator\nhttp"));
    }

    @Test
    public void ownPostIsDeletedAndAnothersReportedFromTheDetail() throws Exception {
        openAnnsQuery();
        String own = (String) post("/create/question", "user_id", me, "type", "gossip", "text", "{\"text\":\"New cafe\"}",
                "anonymous", "false", "radius", "20.0", "locations", "Koramangala|12.9352|77.6245").get("id");
        // The viewer's own post is newer, so its card is at index 0.
        launch().tap("ll_feeds_Panel", 0).tap("rr_detail_right_menu").tap("Delete");
        device.find("Delete post?");
        device.tap("No");
        // Answering "No" leaves the post active.
        assertEquals("active", backend.store().posts.get(own).get("status"));
        device.tap("rr_detail_right_menu").tap("Delete").tap("Yes");
        assertTrue(device.top() instanceof HomeActivity);
        assertEquals("deleted", backend.store().posts.get(own).get("status"));
        // After the delete, the other user's query is at the top of the feed.
        assertEquals("Any good bakery?", text("tv_feeds_question", 0));
        // The screen is left with Back while the report reply is held, and the report still takes
        // effect once it is released.
        device.tap("ll_feeds_Panel", 0).tap("rr_detail_right_menu").tap("Report").hold(true).tap("Yes").back().hold(false);
        assertTrue(device.top() instanceof HomeActivity);
        assertEquals("reported", backend.store().posts.get(query).get("status"));
        assertTrue(backend.store().reports.get(query).contains(me));
    }

    @Test
    public void emptyAFailedAndANewAnswerAfterAnAbandonedEdit() throws Exception {
        openAnnsQuery();
        answerBy(me, "TEXT", "First");
        launch().tap("ll_feeds_Panel").tap("iv_detail_reply").menu("action_post_comment");
        // Sending an empty reply only shows a toast.
        assertEquals("Enter some text", ShadowToast.getTextOfLatestToast());

        device.back().tap("iv_details_answer_edit", 0).back().tap("iv_detail_reply");
        device.type("postanswer_edt_answer", "Second").menu("action_post_comment");
        // An edit that was opened and abandoned does not turn the next reply into an edit, so
        // "Second" is added as a new row.
        assertEquals("First", text("tv_details_answer", 0));
        assertEquals("Second", text("tv_details_answer", 1));
        assertEquals("2 Comments", text("tv_details_answer_number", 0));

        post("/delete/question", "question_id", query);
        device.tap("iv_detail_reply").type("postanswer_edt_answer", "Too late").menu("action_post_comment");
        assertEquals("This post has been deleted or reported", ShadowToast.getTextOfLatestToast());
        assertEquals("2 Comments", text("tv_details_answer_number", 0));
        // A reply on a deleted post shows the toast and changes neither the count nor the store.
        assertEquals(2, backend.store().answers.size());
    }
}
