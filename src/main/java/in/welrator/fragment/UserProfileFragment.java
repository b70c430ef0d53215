/*
 * Shows a person's profile, loaded by a GET whose JSON Gson turns into a User, and lets the viewer
 * act on it. onViewCreated compares the stored signed-in id with the "userId" argument to decide
 * between own and other profile, and that choice selects the URLs, the visible controls and
 * whether the options menu appears. The response is kept in mUser. showProfile fills every view
 * from it, and showCounts redraws only the counters and the follow and like states, which
 * setFollowing and likeClick change locally before posting. Taps do nothing until mUser is set. A
 * tap on the picture swaps the scroll content for a child FullScreenPictureFragment, and
 * onBackPressed undoes that before it finishes the activity.
 */
package in.welrator.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.welrator.R;
import in.welrator.WelratorApplication;
import in.welrator.activity.EditBioActivity;
import in.welrator.activity.MultiPurposeActivity;
import in.welrator.activity.UserProfileActivity;
import in.welrator.data.User;
import in.welrator.utils.AlertDialogManager;
import in.welrator.utils.Flurry;
import in.welrator.utils.FlurryEvent;
import in.welrator.utils.ImageUtils;
import in.welrator.utils.RequestUtils;
import in.welrator.utils.Url;
import in.welrator.utils.Utils;
import in.welrator.utils.VolleyRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Profile of a person (argument "userId"): the signed-in user's own profile, or another user's
 * with follow, like, message and mute. Hosted by UserProfileActivity, which hands Back to
 * onBackPressed.
 */
public class UserProfileFragment extends Fragment implements View.OnClickListener {

    /**
     * Tag put on every profile load so that onPause can cancel them as a group in the app's
     * request queue.
     */
    private static final String TAG = UserProfileFragment.class.getName();
    /**
     * Lets onActivityResult pick out the result of the bio editor among any other results
     * delivered to this fragment.
     */
    private static final int REQUEST_CODE_EDIT_BIO = 30;
    /**
     * activity_type of MultiPurposeActivity that shows WatchingFragment (the followed posts).
     */
    private static final int ACTIVITY_TYPE_FOLLOWED_POSTS = 8;

    /**
     * Set when the own profile's data changed elsewhere (e.g. a post deleted); onResume reloads.
     */
    public static boolean sRefreshData;

    /**
     * Holds "User_id" for the viewer and the "shown once" flags of the follow and mute dialogs.
     */
    private SharedPreferences pref;
    /**
     * Signed-in user's id, or "-1" when none is stored, so a missing id never equals a profile id.
     */
    private String mUserId;
    /**
     * Id of the person shown, taken from the "userId" argument.
     */
    private String mProfileUserId;
    /**
     * Fixed in onViewCreated; true only when both ids are equal strings.
     */
    private boolean mIsOwnProfile;
    /**
     * Null until the first profile response arrives; onClick depends on this to ignore early taps.
     */
    private User mUser;
    /**
     * True while the full-screen picture covers the profile, so onBackPressed closes it instead of
     * finishing.
     */
    private boolean mIsPictureShown;

    private View mContent;
    private ProgressBar mProgressBar;
    private View mFullPicContainer;
    private ImageView mIvProfilePic;
    private TextView mTvName, mTvFollowsYou, mTvLastSeen, mTvAbout, mTvWork, mTvEducation, mTvAddress,
            mTvBio, mTvInterests, mTvLikes, mTvViews, mTvFollow, mTvLike, mTvPosts, mTvFollowers,
            mTvFollowing, mTvGroups;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves attaching the view to the fragment framework,
        // which is the rule for a fragment's view.
        return inflater.inflate(R.layout.fragment_user_profile, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The views are looked up in onViewCreated because the layout inflated in onCreateView
        // exists only from this point on.
        pref = getActivity().getSharedPreferences("welrator_pref", Context.MODE_PRIVATE);
        // Must match the key and file in which the sign-in code stores the user id, or every
        // profile would look like someone else's.
        mUserId = pref.getString("User_id", "-1");
        // getArguments() must be set by the host, otherwise this line throws.
        mProfileUserId = getArguments().getString("userId");
        mIsOwnProfile = mUserId.equals(mProfileUserId);
        // Only other people's profiles get the mute and unmute menu.
        setHasOptionsMenu(!mIsOwnProfile);

        mContent = view.findViewById(R.id.sv_user_profile);
        mProgressBar = (ProgressBar) view.findViewById(R.id.pb_user_profile);
        mFullPicContainer = view.findViewById(R.id.fl_user_profile_full_pic);
        mIvProfilePic = (ImageView) view.findViewById(R.id.iv_user_profile_pic);
        mTvName = (TextView) view.findViewById(R.id.tv_user_profile_name);
        mTvFollowsYou = (TextView) view.findViewById(R.id.tv_user_profile_follows_you);
        mTvLastSeen = (TextView) view.findViewById(R.id.tv_user_profile_last_seen);
        mTvAbout = (TextView) view.findViewById(R.id.tv_user_profile_about);
        mTvWork = (TextView) view.findViewById(R.id.tv_user_profile_work);
        mTvEducation = (TextView) view.findViewById(R.id.tv_user_profile_education);
        mTvAddress = (TextView) view.findViewById(R.id.tv_user_profile_address);
        mTvBio = (TextView) view.findViewById(R.id.tv_user_profile_bio);
        mTvInterests = (TextView) view.findViewById(R.id.tv_user_profile_interests);
        mTvLikes = (TextView) view.findViewById(R.id.tv_user_profile_likes);
        mTvViews = (TextView) view.findViewById(R.id.tv_user_profile_views);
        mTvFollow = (TextView) view.findViewById(R.id.tv_user_profile_follow);
        mTvLike = (TextView) view.findViewById(R.id.tv_user_profile_like);
        mTvPosts = (TextView) view.findViewById(R.id.tv_user_profile_posts);
        mTvFollowers = (TextView) view.findViewById(R.id.tv_user_profile_followers);
        mTvFollowing = (TextView) view.findViewById(R.id.tv_user_profile_following);
        mTvGroups = (TextView) view.findViewById(R.id.tv_user_profile_groups);

        // Each id must exist in fragment_user_profile, since a missing one makes findViewById
        // return null and setOnClickListener throw.
        int[] clickable = {R.id.iv_user_profile_pic, R.id.ll_user_profile_bio, R.id.tv_user_profile_follow,
                R.id.tv_user_profile_like, R.id.tv_user_profile_message, R.id.tv_user_profile_posts,
                R.id.tv_user_profile_followers, R.id.tv_user_profile_following, R.id.tv_user_profile_groups,
                R.id.tv_user_profile_followed_posts};
        for (int id : clickable) {
            view.findViewById(id).setOnClickListener(this);
        }

        // Follow, like and message apply only to other people, while bio editing and followed
        // posts apply only to the viewer's own profile.
        view.findViewById(R.id.ll_user_profile_actions).setVisibility(mIsOwnProfile ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.iv_user_profile_edit_bio).setVisibility(mIsOwnProfile ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.tv_user_profile_followed_posts).setVisibility(mIsOwnProfile ? View.VISIBLE : View.GONE);

        // With no connection no request is sent, so mUser stays null and every tap is ignored.
        if (Utils.isConnectedToInternet(getActivity())) {
            requestProfile();
        } else {
            mProgressBar.setVisibility(View.GONE);
            AlertDialogManager.showAlertDialog(getActivity(), "No Internet Connection", "Please check your internet connection", "OK");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the request, so one change triggers one reload even if
        // onResume runs again before the answer.
        if (sRefreshData) {
            sRefreshData = false;
            requestProfile();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelled Volley requests deliver no callbacks, so a paused fragment is not updated by a
        // late profile response.
        WelratorApplication.getInstance().cancelPendingRequests(TAG);
    }

    /**
     * Own profile: /get/user/details/id; another user's: /get/user/details/id/other, which also
     * answers the viewer-relative follow and like flags.
     */
    private void requestProfile() {
        // The own URL only appends the id, while the other-user constant must already end in a
        // query parameter waiting for the id, because the viewer is added with "&". For example,
        // profile 7 seen by viewer 3 gives OTHER_USER_DETAILS + "7&current_user_id=3".
        String url = mIsOwnProfile ? Url.URL_USER_DETAILS + mUserId
                : Url.OTHER_USER_DETAILS + mProfileUserId + "&current_user_id=" + mUserId;
        VolleyRequest request = new VolleyRequest(Request.Method.GET, url, new HashMap<String, String>(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The spinner is hidden on both outcomes, so a failure leaves an empty
                        // screen with a toast instead of a spinner that never stops.
                        mProgressBar.setVisibility(View.GONE);
                        // The whole JSON object is mapped onto User, so the field names in the
                        // response must match what User expects.
                        mUser = new Gson().fromJson(response.toString(), User.class);
                        showProfile();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mProgressBar.setVisibility(View.GONE);
                // The error toast needs an attached activity for getString and the context.
                if (isAdded()) {
                    Utils.showToast(getActivity(), getString(R.string.some_error_occurred));
                }
            }
        });
        WelratorApplication.getInstance().addToRequestQueue(request, TAG);
    }

    private void showProfile() {
        mContent.setVisibility(View.VISIBLE);
        mTvName.setText(mUser.userName);
        if (TextUtils.isEmpty(mUser.userProfilePicUrl)) {
            ImageLoader.getInstance().displayImage("drawable://" + R.drawable.default_user_profile, mIvProfilePic,
                    ImageUtils.getDisplayImageOption());
        } else {
            ImageLoader.getInstance().displayImage(mUser.userProfilePicUrl + "?type=large", mIvProfilePic,
                    ImageUtils.getDisplayImageOption());
        }

        mTvFollowsYou.setVisibility(!mIsOwnProfile && mUser.isUserFollowCurrentUser ? View.VISIBLE : View.GONE);
        // A lastSeen of zero or less means there is no activity time, so the line is hidden
        // instead of showing a meaningless distance.
        if (mIsOwnProfile || mUser.lastSeen <= 0) {
            mTvLastSeen.setVisibility(View.GONE);
        } else {
            mTvLastSeen.setVisibility(View.VISIBLE);
            mTvLastSeen.setText("Active " + Utils.getDistanceString(mUser.lastSeen, mUser.distance) + " ago");
        }

        // join skips empty parts and setLine hides empty results. Age "25" with an empty gender
        // shows "25", profession "Teacher" with company "School" shows "Teacher at School", and
        // both empty hides the line.
        setLine(mTvAbout, join(", ", mUser.age, mUser.userGender));
        setLine(mTvWork, join(" at ", mUser.profession, mUser.company));
        setLine(mTvEducation, join(", ", mUser.education, mUser.college));
        setLine(mTvAddress, mUser.userAddress);
        if (mIsOwnProfile) {
            // The own bio is never hidden, because it is the tap target for the editor, so an
            // empty bio shows a prompt instead.
            mTvBio.setText(TextUtils.isEmpty(mUser.userBio) ? "Write something about yourself" : mUser.userBio);
            setLine(mTvInterests, TextUtils.isEmpty(mUser.interests) ? null : "Interests: " + mUser.interests);
        } else {
            // Other people see their common interests rather than the full list, and an empty bio
            // is hidden.
            setLine(mTvBio, mUser.userBio);
            setLine(mTvInterests, TextUtils.isEmpty(mUser.commonInterests) ? null : "Common interests: " + mUser.commonInterests);
        }

        mTvViews.setText(mUser.viewCount + " Profile views");
        // Posts and groups counts arrive as strings, so count turns a missing value into "0".
        mTvPosts.setText("Posts (" + count(mUser.userNumQuestions) + ")");
        mTvGroups.setText("Groups (" + count(mUser.userGroups) + ")");
        // Kept separate so that follow and like toggles can redraw just these views without
        // rebinding the whole profile.
        showCounts();
    }

    private void showCounts() {
        // Singular only for exactly one: 1 gives "1 Like", while 0 and 2 give "0 Likes" and "2
        // Likes".
        mTvLikes.setText(mUser.noOfLikes + (mUser.noOfLikes == 1 ? " Like" : " Likes"));
        mTvFollowers.setText("Followers (" + mUser.followersCount + ")");
        mTvFollowing.setText("Following (" + mUser.followingCount + ")");
        mTvFollow.setText(mUser.isCurrentUserFollowThisUser ? "Following" : "Follow");
        // The selected state lets the button's drawable show the active look when the viewer
        // already follows.
        mTvFollow.setSelected(mUser.isCurrentUserFollowThisUser);
        mTvLike.setText(mUser.isCurrentUserLikedThisUser ? "Liked" : "Like");
        mTvLike.setSelected(mUser.isCurrentUserLikedThisUser);
    }

    /**
     * Hides the view for null or empty text, so callers pass null to hide a line.
     */
    private static void setLine(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    /**
     * Drops null and empty parts before joining, so separators never appear doubled or at the
     * ends; all parts empty returns "".
     */
    private static String join(String separator, String... parts) {
        ArrayList<String> present = new ArrayList<>();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                present.add(part);
            }
        }
        return TextUtils.join(separator, present);
    }

    /**
     * Null or empty becomes "0"; any other string is shown as given.
     */
    private static String count(String number) {
        return TextUtils.isEmpty(number) ? "0" : number;
    }

    @Override
    public void onClick(View v) {
        // Every branch is blocked until the profile has loaded, including the posts and groups
        // ones that do not read mUser.
        if (mUser == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_user_profile_pic:
                showFullScreenPicture();
                break;
            case R.id.ll_user_profile_bio:
                // Other people's bio area is clickable too but does nothing.
                if (mIsOwnProfile) {
                    Intent intent = new Intent(getActivity(), EditBioActivity.class);
                    // A null bio is sent as "" so the editor always receives a string.
                    intent.putExtra("text", mUser.userBio == null ? "" : mUser.userBio);
                    startActivityForResult(intent, REQUEST_CODE_EDIT_BIO);
                }
                break;
            case R.id.tv_user_profile_follow:
                followClick();
                break;
            case R.id.tv_user_profile_like:
                likeClick();
                break;
            case R.id.tv_user_profile_message:
                Utils.startMessageActivity(getActivity(), mUser.userId, mUser.userName, mUser.userProfilePicUrl, mUser.userType);
                break;
            case R.id.tv_user_profile_posts: {
                Flurry.logEvent(FlurryEvent.USER_POST_USER_FRAGMENT);
                Intent intent = new Intent(getActivity(), MultiPurposeActivity.class);
                intent.putExtra("activity_type", 3);
                intent.putExtra("is_user_feed", true);
                intent.putExtra("profile_user_id", mProfileUserId);
                // Own posts and another person's posts come from different list endpoints. The
                // profile id is passed in both cases.
                intent.putExtra("request_url", mIsOwnProfile ? Url.SELF_POST_LIST : Url.USER_POST_LIST);
                startActivity(intent);
                break;
            }
            case R.id.tv_user_profile_followers:
                Flurry.logEvent(FlurryEvent.USER_FOLLOWERS_USER_FRAGMENT);
                startUserList(mIsOwnProfile ? Url.MY_FOLLOWERS : Url.OTHER_FOLLOWERS, "Followers");
                break;
            case R.id.tv_user_profile_following:
                Flurry.logEvent(FlurryEvent.USER_FOLLOWING_USER_FRAGMENT);
                startUserList(mIsOwnProfile ? Url.MY_FOLLOWING : Url.OTHER_FOLLOWING, "Following");
                break;
            case R.id.tv_user_profile_groups: {
                Flurry.logEvent(FlurryEvent.USER_GROUPS_USER_FRAGMENT);
                Intent intent = new Intent(getActivity(), MultiPurposeActivity.class);
                // Both own and other profiles use MY_GROUPS; the user_id query parameter picks
                // whose groups are listed.
                intent.putExtra("activity_type", 2);
                intent.putExtra("request_url", Url.MY_GROUPS + "?user_id=" + mProfileUserId + "&current_user_id=" + mUserId);
                startActivity(intent);
                break;
            }
            case R.id.tv_user_profile_followed_posts: {
                Intent intent = new Intent(getActivity(), MultiPurposeActivity.class);
                intent.putExtra("activity_type", ACTIVITY_TYPE_FOLLOWED_POSTS);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * The URL must have no query string yet, since "?user_id=" is appended. For example,
     * MY_FOLLOWERS with profile 7 and viewer 3 becomes MY_FOLLOWERS +
     * "?user_id=7&current_user_id=3".
     */
    private void startUserList(String url, String title) {
        Intent intent = new Intent(getActivity(), MultiPurposeActivity.class);
        intent.putExtra("activity_type", 4);
        intent.putExtra("activity_title", title);
        intent.putExtra("user_list_url", url + "?user_id=" + mProfileUserId + "&current_user_id=" + mUserId);
        startActivity(intent);
    }

    /**
     * Body for follow, unfollow, like and unlike: user_id is the person shown and current_user_id
     * is the viewer.
     */
    private HashMap<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", mProfileUserId);
        params.put("current_user_id", mUserId);
        return params;
    }

    /**
     * Unfollow always asks; follow asks only until "is_show_user_follow_dialog" is stored.
     */
    private void followClick() {
        if (mUser.isCurrentUserFollowThisUser) {
            showConfirmDialog("Unfollow?", "You will no longer see posts by " + mUser.userName
                    + " in your feed. Do you want to unfollow?", false);
        } else if (!pref.getBoolean("is_show_user_follow_dialog", false)) {
            showConfirmDialog("Follow " + mUser.userName + "?", "By following, you will see posts by "
                    + mUser.userName + " in your feed. Do you want to follow?", true);
        } else {
            setFollowing(true);
        }
    }

    /**
     * isFollow chooses between following and unfollowing on OK. For a follow dialog either button
     * stores the flag, so later follows skip the question.
     */
    private void showConfirmDialog(String title, String message, final boolean isFollow) {
        new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isFollow) {
                            pref.edit().putBoolean("is_show_user_follow_dialog", true).apply();
                        }
                        setFollowing(isFollow);
                    }
                })
                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (isFollow) {
                            pref.edit().putBoolean("is_show_user_follow_dialog", true).apply();
                        }
                    }
                }).show();
    }

    /**
     * The local state and counter change and are redrawn before the POST is queued, so the button
     * reacts at once. For example, 10 followers become 11 on follow and back to 10 on unfollow.
     */
    private void setFollowing(boolean follow) {
        mUser.isCurrentUserFollowThisUser = follow;
        mUser.followersCount += follow ? 1 : -1;
        showCounts();
        RequestUtils.requestPost(follow ? Url.FOLLOW_USER : Url.UNFOLLOW_USER, getParams());
    }

    /**
     * Toggles the viewer's like the same way: unliked with 4 likes becomes "Liked" and "5 Likes"
     * before the POST is sent.
     */
    private void likeClick() {
        boolean like = !mUser.isCurrentUserLikedThisUser;
        mUser.isCurrentUserLikedThisUser = like;
        mUser.noOfLikes += like ? 1 : -1;
        showCounts();
        RequestUtils.requestPost(like ? Url.LIKE_USER : Url.UNLIKE_USER, getParams());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_user_profile, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Mute asks for confirmation only until either dialog button stores "is_show_mute_dialog".
        // Unmute never asks. Both return true so the item counts as handled.
        switch (item.getItemId()) {
            case R.id.action_mute:
                if (!pref.getBoolean("is_show_mute_dialog", false)) {
                    new AlertDialog.Builder(getActivity()).setTitle("Mute user?")
                            .setMessage("By muting, you will not receive notifications of new messages from this user. Do you want to mute?")
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    pref.edit().putBoolean("is_show_mute_dialog", true).apply();
                                    mute(Url.MUTE_USER, "User muted");
                                }
                            })
                            .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    pref.edit().putBoolean("is_show_mute_dialog", true).apply();
                                }
                            }).show();
                } else {
                    mute(Url.MUTE_USER, "User muted");
                }
                return true;
            case R.id.action_unmute:
                mute(Url.UNMUTE_USER, "User unmuted");
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Mute and unmute take the same params as the chat list: current_user_id and other_user_id.
     */
    private void mute(String url, final String doneMessage) {
        // These keys differ from getParams: the person shown is sent as other_user_id.
        HashMap<String, String> params = new HashMap<>();
        params.put("current_user_id", mUserId);
        params.put("other_user_id", mProfileUserId);
        // The processing dialog is hidden in both callbacks, so it does not stay up after a
        // failure.
        Utils.showProcessingDialog(getActivity());
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Utils.hideProcessingDialog();
                        // Mute requests carry no TAG and so survive onPause, which is why the
                        // toast checks that the fragment is still attached.
                        if (isAdded()) {
                            Utils.showToast(getActivity(), doneMessage);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.hideProcessingDialog();
            }
        });
        // Queued without the fragment's TAG, so onPause does not cancel it.
        WelratorApplication.getInstance().addToRequestQueue(request);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // EditBioActivity returns no text, so the profile is read again.
        if (requestCode == REQUEST_CODE_EDIT_BIO && resultCode == Activity.RESULT_OK) {
            requestProfile();
        }
    }

    /**
     * Uses the same URL rule as showProfile so the large view loads the same image. The cast on
     * the toolbar call requires the host activity to be UserProfileActivity.
     */
    private void showFullScreenPicture() {
        Bundle args = new Bundle();
        args.putString("profile_pic_url", TextUtils.isEmpty(mUser.userProfilePicUrl)
                ? "drawable://" + R.drawable.default_user_profile : mUser.userProfilePicUrl + "?type=large");
        args.putString("activity_title", mUser.userName);
        FullScreenPictureFragment fragment = new FullScreenPictureFragment();
        fragment.setArguments(args);
        // replace keeps at most one picture fragment in the container, even if the picture is
        // opened again.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_user_profile_full_pic, fragment).commit();
        mFullPicContainer.setVisibility(View.VISIBLE);
        mContent.setVisibility(View.GONE);
        // Read by onBackPressed to decide whether Back closes the picture or the screen.
        mIsPictureShown = true;
        ((UserProfileActivity) getActivity()).changeToolbarSettings(mUser.userName, true);
    }

    /**
     * Called by UserProfileActivity for Back and Up: closes the full-screen picture if shown,
     * otherwise the screen.
     */
    public void onBackPressed() {
        // The flag is cleared first so that a second Back finishes the activity.
        if (mIsPictureShown) {
            mIsPictureShown = false;
            Fragment picture = getChildFragmentManager().findFragmentById(R.id.fl_user_profile_full_pic);
            // Removed only when present, because the child fragment may not exist under the
            // container.
            if (picture != null) {
                getChildFragmentManager().beginTransaction().remove(picture).commit();
            }
            mFullPicContainer.setVisibility(View.GONE);
            mContent.setVisibility(View.VISIBLE);
            ((UserProfileActivity) getActivity()).changeToolbarSettings(null, false);
        } else {
            // With no picture open, Back closes the whole screen.
            getActivity().finish();
        }
    }
}
