/*
 * Robolectric tests that drive the business side of the app against the backend replacement, from
 * both directions. A business is created on the server by form POST; either a person signs in and
 * views it, or the device is seeded as that business signed in by phone. Screens are then driven
 * through `device`, and each assertion compares what is shown with what `backend.store()` holds.
 * The edit screen is one activity for several fields, chosen by the `update_item_index` extra, so
 * the tests cover both its name mode and its keyword mode.
 */
package in.welrator;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import in.welrator.activity.BusinessProfileItemUpdate;
import in.welrator.activity.EditLocationActivity;
import in.welrator.activity.UserProfileActivity;
import welrator.backend.AddressSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class BusinessTest extends AppTest {
    /**
     * Reads the text of the first view the device finds under this id, so it fails if the view is
     * not a TextView.
     */
    String shown(String key) {
        return ((TextView) device.find(key)).getText().toString();
    }

    /**
     * Reads the user record straight from the in-memory store, so server-side effects are checked
     * without another request.
     */
    Map<String, Object> stored(String id) {
        return backend.store().users.get(id);
    }

    /**
     * Creates the business over the same form endpoint another device would use, with one
     * location, and returns the id the server assigned.
     */
    String business(String keywords) throws Exception {
        return (String) post("/create/business", "name", "Chai Point", "phone", "+91-9876543210", "email", "chai@example.com",
                "bio", "Tea and snacks", "other_contacts", "080-2555-0101", "keywords", keywords,
                "locations", "Indiranagar|12.9784|77.6408").get("id");
    }

    /** This device as the app leaves it after the business signed in by phone. */
    String signedInBusiness(String keywords) throws Exception {
        // The business must exist on the server before prefs point at its id, because the app
        // loads the profile from that id at launch.
        String id = business(keywords);
        // `is_business_app` set to true makes the drawer and profile open in business mode; the
        // other flags skip first-launch and registration screens.
        prefs().edit().putString("User_id", id).putString("user_name", "Chai Point").putString("user_phone", "+91-9876543210")
                .putString("new_lat", "12.9784").putString("new_long", "77.6408").putString("user_address", "Indiranagar")
                .putBoolean("is_business_app", true).putBoolean("is_login", true).putBoolean("is_user_registered_successfully", true)
                .putBoolean("is_app_first_launch", false).apply();
        // Unlike `signedIn`, no account is attached, since this user signs in by phone rather than
        // email.
        device.location(12.9784, 77.6408);
        return id;
    }

    /**
     * A person, not the business, opens the profile: details show, owner-only views stay hidden,
     * and the call and map actions leave the screen.
     */
    @Test
    public void aPersonViewsABusinessCallsItAndSeesWhereItIs() throws Exception {
        business("tea");
        signedIn("Asha", "asha@example.com");
        // Drawer row 2 opens the nearby list, and its row 1 is the business created above.
        launch().drawer().item("nav_drawer_list", 2, false).item("lv_nearby_user_list", 1, false);
        assertTrue(device.top() instanceof UserProfileActivity);
        assertEquals("Chai Point", shown("tv_business_name"));
        assertEquals("Tea and snacks", shown("tv_business_description"));
        assertEquals("chai@example.com", shown("tv_business_email"));
        assertEquals("080-2555-0101", shown("tv_business_other_contact"));
        // The phone number and the edit pencil are owner-only, so a visitor sees neither.
        assertFalse(device.find("tv_business_name").getRootView().findViewById(R.id.tv_business_phone_number).isShown());
        assertFalse(device.find("tv_business_name").getRootView().findViewById(R.id.iv_edit_business_name).isShown());
        device.tap("tv_business_contact");
        // The dial intent goes outside the app, and its number has the dashes of the stored phone
        // removed.
        assertEquals("tel:+919876543210", device.outside.get(0).getDataString());
        device.tap("tv_business_location", 0);
        // The location row opens the map centred on the business's latitude, with one marker for
        // it.
        assertTrue(device.top() instanceof EditLocationActivity);
        assertEquals(12.9784, device.map().getCameraPosition().target.latitude, 1e-6);
        assertEquals(1, device.map().getMarkers().size());
    }

    /**
     * The owner edits the name and adds a keyword, and the changes reach the server, the profile
     * and the drawer header.
     */
    @Test
    public void editBusinessNameAndKeywordsFromTheDrawer() throws Exception {
        String me = signedInBusiness("tea, snacks");
        // The owner sees their own phone number, which visitors do not.
        launch().menu("nav_edit_profile");
        assertEquals("+91-9876543210", shown("tv_business_phone_number"));
        device.tap("ll_business_name");
        assertTrue(device.top() instanceof BusinessProfileItemUpdate);
        device.type("et_edit_profile_item", "Chai Point Cafe").tap("tv_edit_profile_item_done");
        assertEquals("Chai Point Cafe", shown("tv_business_name"));
        device.tap("ll_business_keywords");
        // The two comma-separated keywords seeded at sign-in become two grid cells.
        assertEquals(2, ((GridView) device.find("gv_keyword_list")).getCount());
        device.type("et_edit_profile_item", "coffee").tap("iv_add_keywords").tap("tv_edit_profile_item_done");
        // A new keyword goes in front of the existing ones, so "coffee" leads the joined list.
        assertEquals("coffee, tea, snacks", shown("tv_business_keywords"));
        assertEquals("Chai Point Cafe", stored(me).get("name"));
        assertEquals("coffee, tea, snacks", stored(me).get("keywords"));
        device.back().drawer();
        // Going back to the drawer shows the new name, so the header reads the updated value and
        // not the one seeded at sign-in.
        assertEquals("Chai Point Cafe", shown("user_name"));
    }

    /**
     * Validation in the single edit screen: index 0 is the name, index 4 is the keyword list.
     */
    @Test
    public void businessFieldRules() throws Exception {
        String me = signedInBusiness("");
        device.launch(new Intent(device.app, BusinessProfileItemUpdate.class).putExtra("update_item_index", 0).putExtra("profile_edit_item_text", "Chai Point"));
        // A name of only spaces counts as empty and is refused with a toast.
        device.type("et_edit_profile_item", "  ").tap("tv_edit_profile_item_done");
        assertTrue(ShadowToast.showedToast("Enter business name"));
        device.type("et_edit_profile_item", " Chai Point ").tap("tv_edit_profile_item_done");
        // Surrounding spaces are trimmed before saving, and a good save closes the editor.
        assertFalse(device.top() instanceof BusinessProfileItemUpdate);
        assertEquals("Chai Point", stored(me).get("name"));
        device.launch(new Intent(device.app, BusinessProfileItemUpdate.class).putExtra("update_item_index", 4).putExtra("profile_edit_item_text", ""));
        assertEquals(0, ((GridView) device.top().findViewById(R.id.gv_keyword_list)).getCount());
        device.tap("tv_edit_profile_item_done");
        assertTrue(ShadowToast.showedToast("Enter search keyword"));
        // Eleven adds against a cap of ten: the eleventh is refused with a toast and the grid
        // keeps 10.
        for (int i = 0; i < 11; i++) device.type("et_edit_profile_item", "k" + i).tap("iv_add_keywords");
        assertTrue(ShadowToast.showedToast("You reached on max keyword count"));
        assertEquals(10, ((GridView) device.find("gv_keyword_list")).getCount());
        device.tap("iv_delete_keyword").tap("tv_edit_profile_item_done");
        // The first delete icon belongs to the newest keyword, k9, so nine remain, newest first.
        assertEquals("k8, k7, k6, k5, k4, k3, k2, k1, k0", stored(me).get("keywords"));
    }

    /**
     * Covers picture upload from the gallery, picture removal, and moving the business on the map.
     */
    @Test
    public void changeAndRemoveTheBusinessPictureAndMoveIt() throws Exception {
        String me = signedInBusiness("tea");
        launch().menu("nav_edit_profile").tap("iv_edit_business_icon").tap("Gallery").pick(ProfileTest.picture(40, 40));
        String url = (String) stored(me).get("profile_pic_url");
        // The uploaded URL is mirrored into prefs so other screens can show it without a fetch.
        assertEquals(url, prefs().getString("profile_pic_url", null));
        device.tap("tv_business_delete_profile_pic");
        assertNull(stored(me).get("profile_pic_url"));
        // On removal the server drops the field (null), while prefs keep an empty string.
        assertEquals("", prefs().getString("profile_pic_url", null));
        // Panning the map and confirming makes the new position's address appear both on screen
        // and on the server.
        device.tap("ll_business_location").pan(12.9116, 77.6389).menu("done");
        assertEquals("HSR Layout, Bengaluru", shown("tv_business_location"));
        assertEquals("HSR Layout, Bengaluru", stored(me).get("address"));
    }

    /**
     * When the profile load fails, the page shows an error toast and its rows stay inert even
     * after the network returns.
     */
    @Test
    public void aProfileThatFailsToLoadSaysSoAndTakesNoEdit() throws Exception {
        signedInBusiness("tea");
        launch();
        AddressSetting.offline(true); // the server cannot be reached
        device.menu("nav_edit_profile");
        assertTrue(ShadowToast.showedToast("Some error occurred. Please try again."));
        AddressSetting.offline(false);
        device.tap("ll_business_name");
        // Tapping a row opens no editor: the profile stays on top.
        assertTrue(device.top() instanceof UserProfileActivity);
    }
}
