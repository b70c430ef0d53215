/*
 * Robolectric tests of the earnings screen and deal redeeming, reached from the drawer or launched
 * directly. Credits come from the Branch SDK instance; one test writes its private `credits` field
 * by reflection so that a nonzero balance exists. Redeeming checks the balance minimum and the
 * phone number before posting to the server, and the stored request is read back from
 * `backend.store()`.
 */
package in.welrator;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import in.welrator.activity.DealDetailActivity;
import in.welrator.activity.EarningActivity;
import io.branch.referral.Branch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class EarningTest extends AppTest {
    @Test
    public void earningsFromTheDrawerAreZeroAndTooFewToRedeem() throws Exception {
        signedIn("You", "you@example.com");
        // Drawer row 9 opens the earnings screen.
        launch().drawer().item("nav_drawer_list", 9, false);
        assertTrue(device.top() instanceof EarningActivity);
        device.find("Total Earning : Rs.0");
        device.type("et_user_phone_number", "9876543210").tap("tv_redeem");
        // A new user has 0, below the 25 minimum, so no redeem request is made.
        assertEquals("You need to earn a minimum of Rs. 25 to redeem", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.store().redeems.isEmpty());
    }

    @Test
    public void creditsGivenByTheTestReachRedeemAfterThePhoneCheck() throws Exception {
        String me = signedIn("You", "you@example.com");
        // Reflection writes the SDK's private credits field, so the screen sees 30 without any
        // referral taking place.
        java.lang.reflect.Field credits = Branch.class.getDeclaredField("credits"); // the paid path, given by the test alone
        credits.setAccessible(true);
        credits.setInt(Branch.getInstance(device.app), 30);
        device.launch(new Intent(device.app, EarningActivity.class)).find("Total Earning : Rs.30");
        // A 5-digit number fails the phone check before any request is made.
        device.type("et_user_phone_number", "98765").tap("tv_redeem");
        assertEquals("Enter valid phone number", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.store().redeems.isEmpty());

        // With the network down, the request fails and the toast reports it.
        device.type("et_user_phone_number", "9876543210").network(false).tap("tv_redeem");
        assertEquals("Something went wrong,please retry later", ShadowToast.getTextOfLatestToast());
        // The balance is left at 30, because it is only cleared after the server accepts the
        // redeem.
        assertEquals(30, Branch.getInstance(device.app).getCredits()); // kept until the server redeems
        device.network(true).tap("tv_redeem");
        Map<String, Object> redeem = backend.store().redeems.get(0);
        assertEquals(me, redeem.get("user_id"));
        // Points arrive as the string "30" because they are sent as a form field.
        assertEquals("30", redeem.get("points"));
        assertEquals("9876543210", redeem.get("phone"));
        assertEquals("Successfully redeemed", ShadowToast.getTextOfLatestToast());
        device.find("Total Earning : Rs.0");
    }

    @Test
    public void redeemingADealFromTheDrawerReachesTheServer() throws Exception {
        signedIn("You", "you@example.com");
        // Drawer row 10 opens the deal detail, and redeeming there stores one deal redeem and
        // leaves no dialog open.
        launch().drawer().item("nav_drawer_list", 10, false);
        assertTrue(device.top() instanceof DealDetailActivity);
        device.tap("iv_redeem_deal");
        assertEquals(1, backend.store().dealRedeems.size());
        assertNull(device.dialog());
    }
}
