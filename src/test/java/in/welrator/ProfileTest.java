/*
 * Exercises the profile screens: editing one's own details, picture and location, the bio editor,
 * another user's profile with follow, like, mute and message, the full-screen picture viewer,
 * attached contact details and the invite share. Each test drives screens through device, then
 * checks the backend store's user map through stored, shared preferences, toasts, or the intents
 * in device.outside read by position in the order they were fired. Failing loads and saves are
 * simulated by stopping the backend partway through a test.
 */
package in.welrator;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.provider.ContactsContract;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import in.welrator.activity.ChatActivity;
import in.welrator.activity.ContactDetailsActivity;
import in.welrator.activity.InviteActivity;
import in.welrator.activity.EditBioActivity;
import in.welrator.activity.HomeActivity;
import in.welrator.activity.InterestsActivity;
import in.welrator.activity.MultiPurposeActivity;
import in.welrator.activity.UserProfileActivity;
import in.welrator.data.AnswerText;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ProfileTest extends AppTest {
    /**
     * Cast to TextView, so it fails for any other kind of view.
     */
    static String text(android.view.View v) {
        return ((TextView) v).getText().toString();
    }

    String shown(String key) {
        return text(device.find(key));
    }

    /**
     * The user's field map read straight from the backend store by id; one test removes a key from
     * it before opening a screen.
     */
    Map<String, Object> stored(String id) {
        return backend.store().users.get(id);
    }

    /** A picture file of the given size, as the gallery or camera hands it over. */
    static File picture(int width, int height) throws Exception {
        File file = File.createTempFile("picture", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Width x height of the bitmap a (round) picture view shows. */
    static String size(ImageView view) throws Exception {
        // Reads the private mBitmapRect field of the drawable's own class by reflection, so it
        // works only on drawables that declare it. Width and height are truncated to ints, giving
        // strings like 48x48.
        Drawable d = view.getDrawable();
        java.lang.reflect.Field rect = d.getClass().getDeclaredField("mBitmapRect");
        rect.setAccessible(true);
        android.graphics.RectF r = (android.graphics.RectF) rect.get(d);
        return (int) r.width() + "x" + (int) r.height();
    }

    @Test
    public void editOwnProfileFromTheDrawerAndTheHeaderShowsTheNewPicture() throws Exception {
        String me = signedIn("Asha", "asha@example.com");
        launch().drawer();
        // Before any upload the header picture reports 48x48.
        assertEquals("48x48", size((ImageView) device.find("profile_pic")));
        device.menu("nav_edit_profile").tap("tv_edit_basic_info");
        assertEquals("Asha", shown("et_info_name"));
        // The birth date is typed with a trailing space and later checked as stored with that
        // space. Spinner item 2 is saved as gender Other.
        device.type("et_info_dob", "03/07/1990 ").type("et_info_work_designation", "Designer")
                .type("et_info_work_organisation", "Studio Nine").item("spinner", 2, false).tap("tv_info_next");
        device.tap("tv_edit_interests");
        // Grid items 0, 2, 4, 6 and 8 are stored as one comma-separated string in grid order:
        // Food, Music, Travel, Shopping, Fitness.
        for (int i : new int[]{0, 2, 4, 6, 8}) device.item("gv_interest_list", i, false);
        device.tap("tv_interests_next");
        // A 64x40 gallery pick uploads the picture and reveals the remove option. The stored
        // profile_pic_url later matches the one kept in preferences.
        device.tap("ll_edit_profile_pic").tap("tv_change_profile_pic").tap("Gallery").pick(picture(64, 40));
        device.find("tv_remove_profile_pic");
        // Panning to 12.9250, 77.5938 and confirming gives Jayanagar, Bengaluru, both on screen
        // and as the stored address.
        device.back().tap("ll_edit_location").pan(12.9250, 77.5938).menu("done");
        assertEquals("Jayanagar, Bengaluru", shown("tv_edit_profile_address"));
        Map<String, Object> asha = stored(me);
        assertEquals("Designer", asha.get("profession"));
        assertEquals("Studio Nine", asha.get("company"));
        assertEquals("Other", asha.get("gender"));
        assertEquals("03/07/1990 ", asha.get("dob"));
        assertEquals("Food, Music, Travel, Shopping, Fitness", asha.get("interests"));
        assertEquals("Jayanagar, Bengaluru", asha.get("address"));
        assertEquals(prefs().getString("profile_pic_url", null), asha.get("profile_pic_url"));
        // Back on home, the drawer header shows the uploaded 64x40 bitmap and the new location.
        device.back().drawer();
        assertEquals("64x40", size((ImageView) device.find("profile_pic")));
        assertEquals("Jayanagar, Bengaluru", shown("tv_user_location"));
    }

    @Test
    public void pictureFromTheCameraCanBeRemovedAndBasicInfoNeedsABirthDate() throws Exception {
        String me = signedIn("Asha", "asha@example.com");
        // A camera pick stores a url. Removing it deletes the key from the store, leaves an empty
        // string rather than null in preferences, and brings back the change option.
        launch().menu("nav_edit_profile").tap("ll_edit_profile_pic").tap("tv_change_profile_pic").tap("Camera").pick(picture(30, 30));
        assertTrue(stored(me).containsKey("profile_pic_url"));
        device.tap("tv_remove_profile_pic");
        assertFalse(stored(me).containsKey("profile_pic_url"));
        assertEquals("", prefs().getString("profile_pic_url", null));
        assertTrue(device.find("tv_change_profile_pic").isShown());
        // The remove option is looked up from the picture view's root and must no longer be shown.
        assertFalse(device.find("iv_edit_profile_pic").getRootView().findViewById(R.id.tv_remove_profile_pic).isShown());
        // An empty birth date blocks saving: a toast asks for the mandatory field and no dob is
        // stored.
        device.back().tap("tv_edit_basic_info").type("et_info_dob", "").tap("tv_info_next");
        assertTrue(ShadowToast.showedToast("Enter mandatory field first"));
        assertNull(stored(me).get("dob"));
    }

    @Test
    public void editScreensLoadWithoutStoredInterestsAndSurviveAFailedLoad() throws Exception {
        String me = signedIn("Asha", "asha@example.com");
        // With the interests key removed, the interests editor must still open without a dialog.
        stored(me).remove("interests");
        device.launch(new Intent(device.app, InterestsActivity.class).putExtra("is_edit_activity", true));
        assertTrue(device.top() instanceof InterestsActivity);
        assertNull(device.dialog());
        // With the backend stopped, the basic info editor's load fails and still shows no dialog.
        backend.stop();
        device.launch(new Intent(device.app, in.welrator.activity.BasicInfoActivity.class).putExtra("is_edit_activity", true));
        assertNull(device.dialog());
    }

    @Test
    public void editBioFromTheOwnProfileKeeps150Characters() throws Exception {
        String me = signedIn("Asha", "asha@example.com");
        // Interests set through the backend appear on the own profile after an "Interests:"
        // prefix; with no bio, the prompt text shows instead.
        post("/edit/interests", "user_id", me, "interests", "Music, Art");
        launch().drawer().tap("nav_drawer_header");
        assertEquals("Asha", shown("tv_user_profile_name"));
        assertEquals("Interests: Music, Art", shown("tv_user_profile_interests"));
        assertEquals("Write something about yourself", shown("tv_user_profile_bio"));
        device.tap("ll_user_profile_bio");
        assertTrue(device.top() instanceof EditBioActivity);
        // Sixteen ten-character chunks make 160 characters; the field keeps 150 and the counter
        // reads 0 characters left.
        StringBuilder long_ = new StringBuilder();
        for (int i = 0; i < 16; i++) long_.append("Ten chars ");
        device.type("et_bio", long_.toString());
        assertEquals(150, shown("et_bio").length());
        assertEquals("0 characters left", shown("char_left"));
        // Cancelling stores no bio; confirming stores it trimmed of outer spaces and shows it on
        // the profile.
        device.tap("edit_bio_wrong");
        assertNull(stored(me).get("bio"));
        device.tap("ll_user_profile_bio").type("et_bio", "  Designer who bakes  ").tap("edit_bio_correct");
        assertEquals("Designer who bakes", stored(me).get("bio"));
        assertEquals("Designer who bakes", shown("tv_user_profile_bio"));
        device.tap("ll_user_profile_bio").type("et_bio", "Baker");
        // With the backend stopped the save fails: the editor stays open, an error toast shows and
        // the confirm button is enabled again for a retry.
        backend.stop();
        device.tap("edit_bio_correct");
        assertTrue(device.top() instanceof EditBioActivity);
        assertEquals("Some error occurred. Please try again.", ShadowToast.getTextOfLatestToast());
        assertTrue(device.top().findViewById(R.id.edit_bio_correct).isEnabled());
    }

    @Test
    public void changeOwnLocationFromTheHomeScreen() throws Exception {
        String me = signedIn("Asha", "asha@example.com");
        // The first suggestion for the search sets the home location; its latitude is compared as
        // the string 12.925, the form the store holds it in.
        launch().tap("tv_user_location").type("search_bar", "Jaya").item("search_bar", 0, false).menu("done");
        assertTrue(device.top() instanceof HomeActivity);
        assertEquals("Jayanagar, Bengaluru", shown("tv_user_location"));
        assertEquals("12.925", stored(me).get("lat"));
        // Panning to 12.9698, 77.7500 gives Whitefield. On the last change the current-location
        // button wins over the pan, so the address becomes Koramangala, saved to the store and to
        // preferences.
        device.tap("tv_user_location").pan(12.9698, 77.7500).menu("done");
        assertEquals("Whitefield, Bengaluru", shown("tv_user_location"));
        device.tap("tv_user_location").pan(13.0035, 77.5710).tap("tv_get_current_location").menu("done");
        assertEquals("Koramangala, Bengaluru", shown("tv_user_location"));
        assertEquals("Koramangala, Bengaluru", stored(me).get("address"));
        assertEquals("Koramangala, Bengaluru", prefs().getString("user_address", null));
    }

    @Test
    public void viewAPersonAndFollowLikeMuteAndMessage() throws Exception {
        String me = signedIn("Asha", "asha@example.com");
        // The two users share only Music, and the second user has a bio and follows the signed-in
        // one, so the profile shows Common interests: Music and the follows-you badge.
        post("/edit/interests", "user_id", me, "interests", "Music, Art");
        String ravi = user("Ravi Kumar", "ravi@example.com", "HSR Layout", 12.9116, 77.6389);
        post("/edit/interests", "user_id", ravi, "interests", "Food, Music");
        post("/edit/bio", "user_id", ravi, "text", "Drummer");
        post("/user/follow", "current_user_id", ravi, "user_id", me);
        // Drawer item 2 opens the nearby users list, and row 1 there is the seeded user.
        launch().drawer().item("nav_drawer_list", 2, false).item("lv_nearby_user_list", 1, false);
        assertTrue(device.top() instanceof UserProfileActivity);
        assertEquals("Ravi Kumar", shown("tv_user_profile_name"));
        assertEquals("Drummer", shown("tv_user_profile_bio"));
        assertEquals("Common interests: Music", shown("tv_user_profile_interests"));
        device.find("tv_user_profile_follows_you");
        // Following asks for confirmation; OK turns the label to Following and the follower count
        // to 1.
        device.tap("tv_user_profile_follow").tap("OK");
        assertEquals("Following", shown("tv_user_profile_follow"));
        assertEquals("Followers (1)", shown("tv_user_profile_followers"));
        device.tap("tv_user_profile_like");
        assertEquals("1 Like", shown("tv_user_profile_likes"));
        // Mute asks for confirmation and shows a toast. The store then lists the other user in the
        // signed-in user's follows, likes and mutes, and unmute removes them from mutes only.
        device.menu("action_mute").tap("OK");
        assertTrue(ShadowToast.showedToast("User muted"));
        assertTrue(backend.store().follows.get(me).contains(ravi));
        assertTrue(backend.store().likes.get(me).contains(ravi));
        assertTrue(backend.store().mutes.get(me).contains(ravi));
        device.menu("action_unmute");
        assertFalse(backend.store().mutes.get(me).contains(ravi));
        device.tap("tv_user_profile_followers");
        assertEquals("Followers", ((Toolbar) device.find("toolbar")).getTitle().toString());
        device.find("Asha");
        device.back().tap("tv_user_profile_message");
        assertTrue(device.top() instanceof ChatActivity);
        // The picture opens a full-size view inside the profile screen: the first back closes it
        // and shows the scroll view again, and only the second back leaves the profile.
        device.back().tap("iv_user_profile_pic");
        assertTrue(device.find("fl_user_profile_full_pic").isShown());
        device.back();
        assertTrue(device.find("sv_user_profile").isShown());
        device.back();
        assertFalse(device.top() instanceof UserProfileActivity);
    }

    @Test
    public void unfollowAlwaysAsksAndFollowAsksOnlyOnce() throws Exception {
        String me = signedIn("Asha", "asha@example.com");
        String ravi = user("Ravi Kumar", "ravi@example.com", "HSR Layout", 12.9116, 77.6389);
        device.launch(new Intent(device.app, UserProfileActivity.class).putExtra("userId", ravi).putExtra("user_type", "User"));
        // A cancelled first follow keeps Follow, and the next tap follows with no dialog, so the
        // follow prompt appears once. Unfollow asks each time, and CANCEL keeps the follow in the
        // store.
        device.tap("tv_user_profile_follow").tap("CANCEL");
        assertEquals("Follow", shown("tv_user_profile_follow"));
        device.tap("tv_user_profile_follow");
        assertNull(device.dialog());
        assertEquals("Following", shown("tv_user_profile_follow"));
        device.tap("tv_user_profile_follow").tap("CANCEL");
        assertTrue(backend.store().follows.get(me).contains(ravi));
        device.tap("tv_user_profile_follow").tap("OK");
        assertEquals("Follow", shown("tv_user_profile_follow"));
        assertFalse(backend.store().follows.get(me).contains(ravi));
    }

    @Test
    public void pictureFullScreen() throws Exception {
        signedIn("Asha", "asha@example.com");
        // With these extras the viewer shows the bundled default picture as a BitmapDrawable under
        // the given title, with its progress bar hidden.
        device.launch(new Intent(device.app, MultiPurposeActivity.class).putExtra("activity_type", 6)
                .putExtra("profile_pic_url", "drawable://" + R.drawable.default_user_profile).putExtra("activity_title", "Lake view"));
        assertEquals("Lake view", ((Toolbar) device.find("toolbar")).getTitle().toString());
        assertTrue(((ImageView) device.find("iv_full_screen_picture")).getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        assertFalse(device.top().findViewById(R.id.pb_full_screen_picture).isShown());
    }

    @Test
    public void viewAnAttachedContactDialAndSave() {
        // A contact answer with two numbers, Mobile then Work, goes to the details screen as the
        // class extra. Tapping a number fires a tel: intent, and save fires ACTION_INSERT whose
        // first data row is the mobile number typed TYPE_MOBILE.
        AnswerText answer = new Gson().fromJson("{\"name\":\"Dr Rao\",\"contacts\":[{\"key\":\"Mobile\",\"value\":\"9845012345\"},"
                + "{\"key\":\"Work\",\"value\":\"08026631234\"}]}", AnswerText.class);
        device.launch(new Intent(device.app, ContactDetailsActivity.class).putExtra("class", answer));
        assertEquals("Dr Rao", shown("tv_contact_details_name"));
        assertEquals("Work", text(device.find("tv_contact_number_type", 1)));
        device.tap("08026631234");
        assertEquals("tel:08026631234", device.outside.get(0).getDataString());
        device.tap("tv_save_contact");
        Intent insert = device.outside.get(1);
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("Dr Rao", insert.getStringExtra(ContactsContract.Intents.Insert.NAME));
        android.content.ContentValues mobile = insert.<android.content.ContentValues>getParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA).get(0);
        assertEquals("9845012345", mobile.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER));
        assertEquals(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, (int) mobile.getAsInteger(ContactsContract.CommonDataKinds.Phone.TYPE));
    }

    @Test
    public void inviteFriendsFromTheDrawerAndTheInviteScreen() throws Exception {
        signedIn("Asha", "asha@example.com");
        launch().menu("nav_invite");
        // The recorded intent carries the share under EXTRA_INTENT. Its text is a fixed intro with
        // the link on the last line.
        Intent share = device.outside.get(0).getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Welrator - A social platform that connects you with friends and neighbours.\n\nAvailable on Playstore :\n"));
        // The link is whatever follows the last newline. It must not be empty, it is cached as
        // share_link, and the invite screen puts the same link after its own message.
        String link = text.substring(text.lastIndexOf('\n') + 1);
        assertFalse(link.isEmpty());
        assertEquals(link, prefs().getString("share_link", null));
        device.launch(new Intent(device.app, InviteActivity.class)).tap("tv_invite_friend");
        share = device.outside.get(1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("I connect to everyone around me on Welrator app and get answers to all my queries. Now you can too ! \n\n" + link,
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void inviteWhileOfflineSharesAndKeepsNoLink() throws Exception {
        signedIn("Asha", "asha@example.com");
        launch();
        // Offline, the invite fires no outside intent and caches no link.
        device.network(false).menu("nav_invite");
        assertTrue(device.outside.isEmpty());
        assertNull(prefs().getString("share_link", null));
    }
}
