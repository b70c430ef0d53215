/*
 * Feeds a ListView of nearby users: row 0 is a follow-everyone button, and every other row is a
 * user card with an avatar, a name and a follow toggle. The toggle's click handler flips
 * User.isCurrentUserFollowThisUser and moves the shared FindPeopleNearby.sFollowPeopleCount. It
 * then posts to the follow or unfollow endpoint with getParams. The follow-all button only marks
 * users locally and queues their ids in mFollowing for the owning screen. Tapping a card opens
 * UserProfileActivity when the device is online.
 */
package in.welrator.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.welrator.R;
import in.welrator.activity.UserProfileActivity;
import in.welrator.data.Following;
import in.welrator.data.User;
import in.welrator.fragment.FindPeopleNearby;
import in.welrator.utils.AlertDialogManager;
import in.welrator.utils.Flurry;
import in.welrator.utils.ImageUtils;
import in.welrator.utils.RequestUtils;
import in.welrator.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class FindPeopleNearbyAdapter extends BaseAdapter {

	private List<User> mNearbyUsers;
	private final ImageLoader mImageLoader;
	private final DisplayImageOptions mImageOption;
	private Context mContext;

	private final List<String> mColors;
	private String mCurrentUserId;
	/**
	 * Only the follow-all button fills this, with the ids of users it newly marked; it is public
	 * so the owning screen can read it, and nothing here clears it.
	 */
	public ArrayList<Following> mFollowing;

	public FindPeopleNearbyAdapter(Context context, List<User> nearbyUsers) {
		super();
		mColors = Arrays.asList(context.getResources().getStringArray(R.array.color_list));
		mContext = context;
		// Read once at construction; "-1" is the fallback when no id is saved, and that value is
		// then sent as current_user_id.
		mCurrentUserId = context.getSharedPreferences("welrator_pref", Context.MODE_PRIVATE).getString("User_id", "-1");
		mNearbyUsers = nearbyUsers;
		mImageLoader = ImageLoader.getInstance();
		mImageLoader.init(ImageUtils.configureDefaultImageLoader(context));
		mImageOption = ImageUtils.getDisplayImageOption();
		mFollowing = new ArrayList<>();
	}

	@Override
	public int getCount() {
		return mNearbyUsers.size();
	}

	@Override
	public Object getItem(int position) {
		return mNearbyUsers.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		if (view == null) {
			view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_contact_user, viewGroup, false);
			ViewHolder holder = new ViewHolder(view);
			view.setTag(holder);
		}

		final ViewHolder holder = (ViewHolder) view.getTag();
		final User nearbyUser = mNearbyUsers.get(position);

		// Row 0 hides the single-user card, so the user stored at index 0 is never drawn as a
		// card, although the follow-all loop below still covers it.
		if (position == 0) {
			holder.mSingleUserFollowCard.setVisibility(View.GONE);
			holder.mTvFollowingAll.setVisibility(View.VISIBLE);
			holder.mTvFollowingAll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					//mark every user not yet followed as followed and collect them in mFollowing
					for (User user : mNearbyUsers) {
						// Users already followed or without an id are skipped, so repeated taps
						// add no duplicate ids. Unlike the per-row toggle, no request is sent
						// here.
						if (!user.isCurrentUserFollowThisUser && user.userId != null) {
							Following following = new Following();
							following.id = user.userId;
							mFollowing.add(following);
							FindPeopleNearby.sFollowPeopleCount++;
							user.isCurrentUserFollowThisUser = true;
							notifyDataSetChanged();
						}
					}
				}
			});
		} else {
			holder.mSingleUserFollowCard.setVisibility(View.VISIBLE);
			holder.mTvFollowingAll.setVisibility(View.GONE);
			String name = nearbyUser.userName;
			holder.mTvContactName.setText(name);

			if (nearbyUser.userProfilePicUrl != null) {
				holder.mTvNameChar.setVisibility(View.GONE);
				holder.mIvContact.setVisibility(View.VISIBLE);
				mImageLoader.displayImage(nearbyUser.userProfilePicUrl, holder.mIvContact, mImageOption);
			} else {
				holder.mTvNameChar.setVisibility(View.VISIBLE);
				holder.mIvContact.setVisibility(View.GONE);
				// With no picture URL, the avatar falls back to the uppercased first letter of
				// userName, so that name has to be non-empty.
				char firstChar = name.charAt(0);
				holder.mTvNameChar.setText((firstChar + "").toUpperCase());
				holder.mTvNameChar.setBackgroundColor(Color.parseColor(getRandomColor(firstChar)));
			}

			// Selection is set on every bind because rows are recycled; otherwise a reused view
			// would keep the previous user's toggle state.
			if (nearbyUser.isCurrentUserFollowThisUser) {
				holder.mTvFollowing.setSelected(true);
			} else {
				holder.mTvFollowing.setSelected(false);
			}

			holder.mTvFollowing.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The shared counter moves by one per tap in either direction, before the
					// button, the model and the request are updated.
					if (nearbyUser.isCurrentUserFollowThisUser) {
						FindPeopleNearby.sFollowPeopleCount--;
						unFollowUser(holder, nearbyUser);
					} else {
						FindPeopleNearby.sFollowPeopleCount++;
						followUser(holder, nearbyUser);
					}
				}
			});

			holder.mSingleUserFollowCard.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					startUserProfileActivity(nearbyUser);
				}
			});
		}

		return view;
	}

	/**
	 * Updates the button and the model first, then posts user_id and current_user_id to the
	 * unfollow endpoint; followUser does the same against the follow endpoint.
	 */
	private void unFollowUser(ViewHolder holder, User user) {
		String url = "https://server.example:8081/welrator_v1/user/unfollow";
		holder.mTvFollowing.setSelected(false);
		user.isCurrentUserFollowThisUser = false;

		RequestUtils.requestPost(url, getParams(user));
	}

	private void startUserProfileActivity(User user) {
		if (Utils.isConnectedToInternet(mContext)) {
			Intent intent = new Intent(mContext, UserProfileActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			intent.putExtra("userId", user.userId);
			intent.putExtra("user_type", user.userType);
			mContext.startActivity(intent);
			Flurry.logEvent("user_profile_near_by_user_card");
		} else {
			AlertDialogManager.showAlertDialog(mContext, "No Internet Connection", "Please check your internet connection", "OK");
		}
	}

	private void followUser(ViewHolder holder, User user) {
		holder.mTvFollowing.setSelected(true);
		user.isCurrentUserFollowThisUser = true;
		String url = "https://server.example:8081/welrator_v1/user/follow";
		RequestUtils.requestPost(url, getParams(user));
	}

	/**
	 * Adds the separator only when both parts exist. If profession is null it returns company, and
	 * if company is null it returns profession unchanged, e.g. ("Chef", " at ", null) gives
	 * "Chef".
	 */
	private String getString(String profession, String separator, String company) {
		if (profession != null && company != null) {
			profession = profession + separator + company;
		} else if (profession == null) {
			profession = company;
		}
		return profession;
	}

	public HashMap<String, String> getParams(User user) {
		HashMap<String, String> params = new HashMap<>();
		params.put("user_id", user.userId);
		params.put("current_user_id", mCurrentUserId);
		return params;
	}

	/**
	 * The colour depends only on the character code: 'A' is 65, so with ten colours it picks index
	 * 5, and every name starting with 'A' gets the same colour. An empty color_list would make the
	 * modulo throw.
	 */
	private String getRandomColor(int aChar) {
		int i = aChar % mColors.size();
		return mColors.get(i);
	}

	static class ViewHolder {
		@Bind(R.id.container)
		public View mParentView;
		@Bind(R.id.tv_contact_name)
		public TextView mTvContactName;
		@Bind(R.id.tv_name_char)
		public TextView mTvNameChar;
		@Bind(R.id.tv_following)
		public TextView mTvFollowing;
		@Bind(R.id.iv_contact)
		ImageView mIvContact;
		@Bind(R.id.ll_single_user_follow_card)
		public View mSingleUserFollowCard;
		@Bind(R.id.tv_following_all)
		public TextView mTvFollowingAll;

		ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}
}
