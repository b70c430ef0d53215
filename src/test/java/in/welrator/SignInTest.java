/*
 * Robolectric tests that walk sign-up and sign-in through the app's screens against the in-memory
 * backend. Each test taps, types and picks through device, then checks the screen it reached, the
 * toasts and field errors, and what was written to the backend store and the app's preferences.
 * The tests cover the Facebook sign-up chain (basic info, interests, map, find people) and Google
 * sign-in of a known user. They also cover the no-location and no-network paths, business sign-in
 * and sign-up by SMS code, and the follow steps.
 */
package in.welrator;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import javax.imageio.ImageIO;

import in.welrator.activity.BasicInfoActivity;
import in.welrator.activity.FindPeopleActivity;
import in.welrator.activity.GoogleMapActivity;
import in.welrator.activity.HomeActivity;
import in.welrator.activity.InterestsActivity;
import in.welrator.activity.LoginActivity;
import in.welrator.activity.RegistrationActivity;
import in.welrator.activity.UserProfileActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class SignInTest extends AppTest {
    private Map<String, Object> stored(String id) {
        return backend.store().users.get(id);
    }

    private String idOf(String email) {
        for (Map<String, Object> u : backend.store().users.values()) if (email.equals(u.get("email"))) return (String) u.get("id");
        return null;
    }

    /**
     * ShadowToast.showedToast checks every toast shown so far in the test, not just the latest
     * one, so two toasts from one tap can both be asserted.
     */
    private void toast(String text) {
        assertTrue("no toast " + text, ShadowToast.showedToast(text));
    }

    /**
     * Taps the first n grid interests in order; the Facebook test taps four, gets the
     * five-interest toast, then adds index 4.
     */
    private void pickInterests(int n) {
        for (int i = 0; i < n; i++) device.item("gv_interest_list", i, false);
    }

    @Test
    public void facebookSignUpGoesThroughBasicInfoInterestsAndMap() {
        device.location(12.9352, 77.6245).account("jane.doe@example.com");
        launch().tap("facebook_login");
        assertTrue(device.top() instanceof BasicInfoActivity);
        // The test expects the name field to be filled already; Next with empty fields, and then
        // the date picker confirmed with no date, each give their own toast.
        assertEquals("Jane Doe", ((TextView) device.find("et_info_name")).getText().toString());
        device.tap("tv_info_next");
        toast("Enter mandatory field first");
        device.tap("et_info_dob").tap("OK");
        toast("Enter valid Date of Birth");
        // The date is typed with a trailing space, and the backend row keeps it verbatim; spinner
        // item 1 is stored as Male.
        device.type("et_info_dob", "03/07/1990 ").item("spinner", 1, false).type("et_info_college", "RV College").tap("tv_info_next");
        assertTrue(device.top() instanceof InterestsActivity);
        pickInterests(4);
        device.tap("tv_interests_next");
        toast("Select 5 interests");
        device.item("gv_interest_list", 4, false).tap("tv_interests_next");
        assertTrue(device.top() instanceof GoogleMapActivity);
        // Panning to 12.9784, 77.6408 makes the stored address Indiranagar, Bengaluru; the
        // registered flag is still false on the find-people screen and is set only once its done
        // succeeds.
        device.pan(12.9784, 77.6408).menu("done");
        assertTrue(device.top() instanceof FindPeopleActivity);
        Map<String, Object> jane = stored(prefs().getString("User_id", null));
        assertEquals("jane.doe@example.com", jane.get("email"));
        assertEquals("Food, Movies, Music, Sports, Travel", jane.get("interests"));
        assertEquals("03/07/1990 ", jane.get("dob"));
        assertEquals("Male", jane.get("gender"));
        assertEquals("RV College", jane.get("college"));
        assertEquals("Indiranagar, Bengaluru", jane.get("address"));
        assertFalse(prefs().getBoolean("is_user_registered_successfully", false));
    }

    @Test
    public void googleSignInOfAKnownUserGoesHome() throws Exception {
        String id = user("Jane Doe", "jane.doe@example.com", "Koramangala", 12.9352, 77.6245);
        device.location(12.9352, 77.6245).account("jane.doe@example.com");
        launch().tap("b_glogin");
        assertTrue(device.top() instanceof HomeActivity);
        assertEquals(id, prefs().getString("User_id", null));
        assertEquals("jane.doe@example.com", prefs().getString("mail_id", null));
        assertTrue(prefs().getBoolean("is_user_registered_successfully", false));
    }

    @Test
    public void signInNeedsANetworkAndALocation() {
        // No device.location is set, so Google sign-in stops at the location toast; the Facebook
        // path still reaches the map, but done without a chosen place stays there and leaves the
        // backend with no users.
        device.account("jane.doe@example.com");
        launch().tap("b_glogin");
        toast("unable to find your location");
        device.tap("facebook_login").type("et_info_dob", "03/07/1990 ").tap("tv_info_next");
        pickInterests(5);
        device.tap("tv_interests_next").menu("done");
        assertTrue(device.top() instanceof GoogleMapActivity);
        toast("Choose location first");
        assertTrue(backend.store().users.isEmpty());
        // Three backs leave the map, interests and basic info; with the network off, Facebook
        // login stays on LoginActivity.
        device.back().back().back();
        device.network(false);
        launch().tap("facebook_login");
        toast("Please check your internet connectivity");
        assertTrue(device.top() instanceof LoginActivity);
    }

    @Test
    public void businessSignsInByPhoneWithTheSmsCode() throws Exception {
        // The backend matches phones by the whole string, ignoring case, so this shop, stored as
        // +91-9845012345, is found only if the app sends the typed ten digits in that same form.
        String shop = (String) post("/create/business", "name", "Sharma Sweets", "phone", "+91-9845012345",
                "locations", "Indiranagar|12.9784|77.6408", "keywords", "sweets").get("id");
        launch().tap("tv_join_business").tap("tv_go_registration");
        assertEquals("value is required", ((TextView) device.find("et_phone_number")).getError().toString());
        device.type("et_phone_number", "98450").tap("tv_go_registration");
        assertEquals("Phone number should be 10 digit", ((TextView) device.find("et_phone_number")).getError().toString());
        device.type("et_phone_number", "9845012345").tap("tv_go_registration");
        String code = device.smsCode();
        assertFalse("the code shows on screen", ShadowToast.showedToast(code));
        // A code sure to be wrong: 1001 when the real code is 1000, and 1000 otherwise. Resend
        // goes back to phone entry, and a fresh code is read for the retry.
        device.type("et_verification", code.equals("1000") ? "1001" : "1000");
        toast("Wrong verification code");
        device.tap("tv_resend").type("et_phone_number", "9845012345").tap("tv_go_registration");
        device.type("et_verification", device.smsCode());
        assertTrue(device.top() instanceof HomeActivity);
        assertEquals(shop, prefs().getString("User_id", null));
        assertTrue(prefs().getBoolean("is_business_app", false));
    }

    @Test
    public void unknownPhoneRegistersABusiness() throws Exception {
        device.location(12.9352, 77.6245);
        launch().tap("tv_join_business").type("et_phone_number", "9845012345").tap("tv_go_registration");
        device.type("et_verification", device.smsCode());
        assertTrue(device.top() instanceof RegistrationActivity);
        // The registration checks run in order (name, then location, then keywords), each with its
        // own toast.
        device.tap("tv_register_me");
        toast("Required business name");
        device.type("et_business_name", "Sharma Sweets").type("et_business_description", "Fresh sweets").tap("tv_register_me");
        toast("Required business location");
        device.tap("et_location").pan(12.9784, 77.6408).menu("done");
        device.tap("tv_register_me");
        toast("Enter search keywords");
        // Keywords are stored in the order added, joined by a comma and a space.
        device.type("et_keyword", "sweets").tap("iv_add_keywords").type("et_keyword", "snacks").tap("iv_add_keywords");
        device.tap("tv_profile_pic").tap("tv_pp_gallery").pick(new File("src/main/res/drawable/location.png"));
        assertEquals("location.png", ((TextView) device.find("tv_profile_pic")).getText().toString());
        device.tap("tv_profile_pic").tap("tv_pp_gallery").pick(new File("missing.png"));
        toast("Not a valid Image File");
        device.tap("tv_register_me");
        assertTrue(device.top() instanceof HomeActivity);
        Map<String, Object> shop = stored(prefs().getString("User_id", null));
        assertEquals("Sharma Sweets", shop.get("name"));
        assertEquals("+91-9845012345", shop.get("phone"));
        assertEquals("sweets, snacks", shop.get("keywords"));
        assertEquals("Indiranagar, Bengaluru", shop.get("address"));
        assertNotNull(shop.get("profile_pic_url"));
        byte[] picture = backend.store().pictures.values().iterator().next(); // the picked picture, not the missing one
        assertEquals(48, ImageIO.read(new ByteArrayInputStream(picture)).getWidth());
    }

    @Test
    public void doneNeedsTheFollowsThenSendsThem() throws Exception {
        // Alice is in Andheri, about 850 km from Koramangala and past the backend's 50 km nearby
        // range; Ravi, at the same spot, already follows Jane; Bob is a contact with no account.
        String me = user("Jane Doe", "jane.doe@example.com", "Koramangala", 12.9352, 77.6245);
        String alice = user("Alice", "alice@example.com", "Andheri", 19.1136, 72.8697);
        String ravi = user("Ravi", "ravi@example.com", "Koramangala", 12.9352, 77.6245);
        post("/user/follow", "current_user_id", ravi, "user_id", me);
        prefs().edit().putString("User_id", me).apply();
        device.contact("Alice", "alice@example.com").contact("Bob", "bob@example.com");
        device.launch(new Intent().setClassName(device.app, FindPeopleActivity.class.getName()));
        device.menu("done");
        toast("Follow at least 2 contacts");
        toast("Follow at least 1 near by users");
        // Rotating first makes the follow-all taps and done run on the recreated activity. The
        // result is that Alice and Ravi are followed, Bob's follow waits under his email until an
        // account with it is created, and both contact emails are uploaded.
        device.rotate().tap("tv_following_all", 0).tap("tv_following_all", 1).menu("done");
        assertTrue(device.top() instanceof HomeActivity);
        assertTrue(prefs().getBoolean("is_user_registered_successfully", false));
        assertEquals(new HashSet<>(Arrays.asList(alice, ravi)), backend.store().follows.get(me));
        assertTrue(backend.store().pendingFollows.get("bob@example.com").contains(me));
        assertEquals(new HashSet<>(Arrays.asList("alice@example.com", "bob@example.com")), backend.store().contacts.get(me));
    }

    @Test
    public void followNearbyUsersAndOpenOne() throws Exception {
        String me = signedIn("Jane Doe", "jane.doe@example.com");
        String ravi = user("Ravi", "ravi@example.com", "Koramangala", 12.9352, 77.6245);
        // Meera is about 100 m from Ravi's spot; the test expects Ravi at index 0 of the nearby
        // list.
        String meera = user("Meera", "meera@example.com", "Koramangala", 12.9360, 77.6250);
        device.launch(new Intent().setClassName(device.app, FindPeopleActivity.class.getName()));
        device.tap("tv_following", 0);
        assertTrue(backend.store().follows.get(me).contains(ravi));
        // A second tap on the same button unfollows, leaving the follow set empty.
        device.tap("tv_following", 0);
        assertTrue(backend.store().follows.get(me).isEmpty());
        device.item("lv_nearby_user_list", 0, false);
        assertTrue(device.top() instanceof FindPeopleActivity);
        device.tap("Meera");
        assertEquals(meera, device.top().getIntent().getStringExtra("userId"));
        assertTrue(device.top() instanceof UserProfileActivity);
        device.back().tap("tv_following_all").back();
        assertEquals(new HashSet<>(Arrays.asList(ravi, meera)), backend.store().follows.get(me));
    }

    @Test
    public void leavingFollowPeopleBeforeItsListsComeIsNoCrash() throws Exception {
        signedIn("Jane Doe", "jane.doe@example.com");
        device.hold(true); // no reply yet: the screen goes before the lists come
        // The test passes when the whole lifecycle through destroy throws nothing while replies
        // are held; releasing the hold afterwards lets the waiting requests finish.
        Robolectric.buildActivity(FindPeopleActivity.class).setup().pause().stop().destroy();
        device.hold(false);
    }
}
