/*
 * Drives the group screens through the shared device helper and checks both what the screens show
 * and what the backend store holds. Each test first seeds users and groups straight through post,
 * then opens the groups screen and taps views by id name and position. The groups screen has two
 * locality lists: rows(0) counts the user's own groups and rows(1) the second list, as the first
 * test's name has it. The fields me, ann and annGroup are filled in each test, and member reads
 * the store's members map so joins and leaves can be checked without the UI.
 */
package in.welrator;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import in.welrator.activity.CreateGroupActivity;
import in.welrator.activity.GroupDetailActivity;
import in.welrator.activity.GroupFeedActivity;
import in.welrator.activity.GroupTabActivity;
import in.welrator.activity.MultiPurposeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Groups: the groups screen, join, group feed, details, the map, create (issue 6, jobs 1-6). */
public class GroupTest extends AppTest {
    /**
     * Ids of the signed-in user, a second user and that user's group, set by annGroup or at the
     * start of a test.
     */
    String me, ann, annGroup;

    /**
     * Text of the n-th view with this id name as device.find returns it; on the groups screen n
     * works as a row position across the lists.
     */
    String text(String id, int n) {
        return ((TextView) device.find(id, n)).getText().toString();
    }

    /**
     * Title of the top activity's toolbar, which the feed screens set to the group's name.
     */
    String title() {
        return ((Toolbar) device.top().findViewById(R.id.toolbar)).getTitle().toString();
    }

    /**
     * Row count of the locality ListView numbered tab; the groups screen holds two, so 0 and 1
     * pick which list.
     */
    int rows(int tab) {
        return ((ListView) device.find("lv_locality_list", tab)).getCount();
    }

    /**
     * Creates a group with an empty description and one location packed as place|lat|lon, e.g.
     * Indiranagar|12.9784|77.6408, and returns the id the reply carries under group_id.
     */
    String group(String uid, String name, String place, double lat, double lon) throws Exception {
        return (String) post("/create/group", "user_id", uid, "name", name, "description", "",
                "locations", place + "|" + lat + "|" + lon).get("group_id");
    }

    /**
     * A group with no members map yet counts as having no members instead of failing on null.
     */
    boolean member(String group, String user) {
        Map<String, Long> m = backend.store().members.get(group);
        return m != null && m.containsKey(user);
    }

    /** Asha signed in and Ann's group in Indiranagar. */
    void annGroup() throws Exception {
        // The signed-in user comes first, so the group belongs to the other user and the signed-in
        // user starts outside it.
        me = signedIn("Asha", "asha@example.com");
        ann = user("Ann", "ann@example.com", "Indiranagar", 12.9784, 77.6408);
        annGroup = group(ann, "Indiranagar Readers", "Indiranagar", 12.9784, 77.6408);
    }

    /** The groups screen (its way in from home: the first test). */
    void groups() {
        // Opens the groups screen directly by intent, skipping the drawer route that the first
        // test covers.
        device.launch(new Intent(device.app, GroupTabActivity.class));
    }

    @Test
    public void groupsScreenFromTheHomeDrawerListsMyGroupsThenNearbyOnes() throws Exception {
        me = signedIn("Asha", "asha@example.com");
        ann = user("Ann", "ann@example.com", "Indiranagar", 12.9784, 77.6408);
        // One group owned by the signed-in user and one by the other user, so the own list has 1
        // row and the second list 2.
        group(me, "Koramangala Runners", "Koramangala", 12.9352, 77.6245);
        group(ann, "Indiranagar Readers", "Indiranagar", 12.9784, 77.6408);
        launch();
        // Drawer item 8 must land on GroupTabActivity, which the next line checks.
        device.drawer().item("nav_drawer_list", 8, false);
        assertTrue(device.top() instanceof GroupTabActivity);
        assertEquals(1, rows(0));
        assertEquals(2, rows(1));
        assertEquals("Koramangala Runners", text("tv_locality_name", 1));
        assertEquals("Indiranagar Readers", text("tv_locality_name", 2));
        // A group the user belongs to is labelled Posts; one they are not in is labelled Join.
        assertEquals("Posts", text("tv_locality_posts", 1));
        assertEquals("Join", text("tv_locality_posts", 2));
    }

    @Test
    public void joinFromTheListStoresTheMemberAndRefreshesMyGroups() throws Exception {
        annGroup();
        groups();
        // The own list is empty, so the first join control tapped belongs to the other user's
        // group in the second list.
        assertEquals(0, rows(0));
        device.tap("ll_locality_posts", 0);
        // Joining must write the membership to the store and also reload the own list, which now
        // has one row labelled Posts.
        assertTrue(member(annGroup, me));
        assertEquals(1, rows(0));
        assertEquals("Posts", text("tv_locality_posts", 0));
    }

    @Test
    public void groupFeedPostsIntoTheGroupAndLeavingRefreshesTheLists() throws Exception {
        annGroup();
        // Joined through the backend before the screen opens, so the first row is a member group
        // and tapping it opens its feed.
        post("/join/group", "group_id", annGroup, "user_id", me);
        groups();
        device.tap("ll_locality", 0);
        assertEquals("Indiranagar Readers", title());
        // Posting from the group feed returns to the feed, not home, and the store's first post,
        // id 1, carries the group's id.
        device.tap("iv_feed_post_question").type("et_postquestion_question", "Book swap on Sunday?").menu("action_done");
        assertTrue(device.top() instanceof GroupFeedActivity);
        assertEquals("Book swap on Sunday?", text("tv_feeds_question", 0));
        assertEquals(annGroup, backend.store().posts.get("1").get("group_id"));
        // Leaving from the feed menu goes back to the groups screen with both lists reloaded: the
        // membership is gone, the own list is empty and the row reads Join again.
        device.menu("action_leave_group");
        assertTrue(device.top() instanceof GroupTabActivity);
        assertFalse(member(annGroup, me));
        assertEquals(0, rows(0));
        assertEquals("Join", text("tv_locality_posts", 0));
    }

    @Test
    public void detailsShowTheGroupItsMembersAndJoinOpensItsFeed() throws Exception {
        annGroup();
        groups();
        // With one member, the owner, and no posts, the details read 1 and 0, and the map has one
        // marker for the group's single location.
        device.tap("ll_locality_details", 0);
        assertTrue(device.top() instanceof GroupDetailActivity);
        assertEquals("Indiranagar Readers", text("tv_locality_name", 0));
        assertEquals("1", text("tv_members_count", 0));
        assertEquals("0", text("tv_posts_count", 0));
        assertEquals(1, ((MapView) device.find("mv_locality")).getMap().getMarkers().size());
        device.tap("cv_members");
        assertTrue(device.top() instanceof MultiPurposeActivity);
        assertEquals("Ann", text("tv_nearby_user_name", 0));
        // Joining from the details header goes straight to the group's feed.
        device.back().tap("iv_locality_join");
        assertTrue(device.top() instanceof GroupFeedActivity);
        assertTrue(member(annGroup, me));
        // Two backs, feed then details, return to the groups screen, whose own list has been
        // refreshed to one row.
        device.back().back();
        assertEquals(1, rows(0));
    }

    @Test
    public void exploreShowsPinsNearTheMapCentreAndJoinsFromThePreview() throws Exception {
        annGroup();
        groups();
        // The explore map starts with the one group's pin; searching Bandra moves the map so no
        // pin lies near its centre.
        device.menu("action_explore_group");
        assertEquals(1, device.map().getMarkers().size());
        device.type("search_bar", "Bandra").item("search_bar", 0, false);
        assertEquals(0, device.map().getMarkers().size());
        // Panning to 12.9700, 77.6400, near the group's 12.9784, 77.6408, brings its pin back, and
        // pin(0) opens the preview for that marker.
        device.pan(12.9700, 77.6400).pin(0);
        assertEquals("Indiranagar Readers", text("tv_locality_name", 0));
        device.tap("tv_join");
        assertTrue(device.top() instanceof GroupFeedActivity);
        assertTrue(member(annGroup, me));
        device.back().back();
        assertEquals(1, rows(0));
    }

    @Test
    public void createGroupAtASearchedPlaceOpensItsFeedAndListsIt() throws Exception {
        annGroup();
        groups();
        // Create needs a name and then a place chosen by search. The new group is the second in
        // the store, so its id is 2; it keeps the searched place's address and latitude, and the
        // creator becomes a member.
        device.menu("action_create_group").type("et_locality_title", "Koramangala Runners").tap("tv_pick_location");
        device.type("search_bar", "Indira").item("search_bar", 0, false).menu("action_create");
        assertTrue(device.top() instanceof GroupFeedActivity);
        assertEquals("Koramangala Runners", title());
        Map<String, Object> g = backend.store().groups.get("2");
        assertEquals("Koramangala Runners", g.get("group_name"));
        assertEquals("Indiranagar, Bengaluru", g.get("address"));
        // The latitude is read through Number so the check works whatever numeric type the store
        // uses, and it is compared within 1e-6.
        assertEquals(12.9784, ((Number) g.get("lat")).doubleValue(), 1e-6);
        assertTrue(member("2", me));
        device.back();
        assertEquals("Koramangala Runners", text("tv_locality_name", 0));
    }

    @Test
    public void createGroupNeedsANameAndAPlace() throws Exception {
        annGroup();
        groups();
        // Opening the place picker with no name is refused with a toast; one back then reaches
        // GroupTabActivity, which shows the picker never opened.
        device.menu("action_create_group").tap("tv_pick_location");
        assertEquals("Enter locality name", ShadowToast.getTextOfLatestToast());
        device.back();
        assertTrue(device.top() instanceof GroupTabActivity);
        // Both providers' last known locations are cleared, so the picker has no current location.
        // Create must then do nothing: the screen stays, no dialog shows and the store keeps only
        // the seeded group.
        LocationManager lm = (LocationManager) device.app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        device.menu("action_create_group").type("et_locality_title", "Nowhere Club").tap("tv_pick_location");
        device.menu("action_create");
        assertTrue(device.top() instanceof CreateGroupActivity);
        assertNull(device.dialog());
        assertEquals(1, backend.store().groups.size());
    }
}
