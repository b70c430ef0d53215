/*
 * Lists localities in a ListView; each row shows an initial badge, name, description, member
 * count, address and a joined marker. getView recycles rows through ViewHolder, and setItemData
 * rebinds the text and four click targets on each bind. Members opens MultiPurposeActivity,
 * details opens GroupDetailActivity, and posts or the row itself opens GroupFeedActivity for
 * members. For non-members, the posts button sends a join request; on success the locality leaves
 * the list and a hosting GroupTabActivity is refreshed.
 */
package in.welrator.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.welrator.WelratorApplication;
import in.welrator.R;
import in.welrator.activity.GroupDetailActivity;
import in.welrator.activity.GroupFeedActivity;
import in.welrator.activity.GroupTabActivity;
import in.welrator.activity.MultiPurposeActivity;
import in.welrator.data.Locality;
import in.welrator.utils.Constant;
import in.welrator.utils.Utils;
import in.welrator.utils.VolleyRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupAdapter extends BaseAdapter {

	/**
	 * Kept as an Activity rather than a Context because startActivityForResult exists only on
	 * Activity, so results return to its onActivityResult.
	 */
	private Activity mContext;
	/**
	 * Held by reference, so a successful join removes the entry from the caller's own list.
	 */
	private ArrayList<Locality> mLocalities;

	private final List<String> mColors;

	public GroupAdapter(Activity context, ArrayList<Locality> localities) {
		mContext = context;
		mLocalities = localities;
		mColors = Arrays.asList(mContext.getResources().getStringArray(R.array.color_list));
	}

	@Override
	public int getCount() {
		return mLocalities.size();
	}

	@Override
	public Object getItem(int position) {
		return mLocalities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Swaps in the new list reference without copying it and then redraws; later joins mutate this
	 * new list.
	 */
	public void notifyDataSetChanged(ArrayList<Locality> localities) {
		this.mLocalities = localities;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_locality_list, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Locality locality = (Locality) getItem(position);
		setItemData(holder, locality);
		return convertView;
	}

	/**
	 * Listeners are rebuilt on every bind and capture this locality, so a recycled row always acts
	 * on the item it currently shows.
	 */
	private void setItemData(ViewHolder holder, final Locality locality) {
		holder.mLocalityName.setText(locality.localityName);
		if (!TextUtils.isEmpty(locality.localityDescription)) {
			holder.mLocalityDescription.setText(locality.localityDescription);
		} else {
			holder.mLocalityDescription.setText(mContext.getResources().getString(R.string.no_description));
		}

		// Membership picks the posts button: "Posts" with the post icon when joined, "Join" with
		// the join icon otherwise. INVISIBLE keeps the marker's space, so the row layout does not
		// shift.
		if (locality.isCurrentUserMember) {
			holder.mLocalityJoined.setVisibility(View.VISIBLE);
			holder.mTvLocalityPosts.setText("Posts");
			holder.mTvLocalityPosts.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.locality_post_selector), null, null, null);
		} else {
			holder.mLocalityJoined.setVisibility(View.INVISIBLE);
			holder.mTvLocalityPosts.setText("Join");
			holder.mTvLocalityPosts.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.locality_join_selector), null, null, null);
		}

		holder.mMembers.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A zero member count shows a toast instead of opening an empty list.
				if (locality.localityMembers == 0) {
					Toast.makeText(mContext, "No members in this locality", Toast.LENGTH_LONG).show();
				} else {
					Intent intent = new Intent(mContext, MultiPurposeActivity.class);
					Bundle bundle = new Bundle();
					// The URL carries the stored user id, or "-1" when none is saved, plus the
					// group id as query parameters.
					String url = "https://server.example:8081/welrator_v1/group/members?user_id=" +
							mContext.getSharedPreferences("welrator_pref", Activity.MODE_PRIVATE).getString("User_id", "-1") +
							"&group_id=" + locality.localityId;
					bundle.putBoolean("is_locality_feed", true);
					bundle.putString("user_list_url", url);
					bundle.putInt("activity_type", 4);
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			}
		});

		holder.mLocalityDetails.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, GroupDetailActivity.class);
				intent.putExtra("locality_id", locality.localityId);
				mContext.startActivityForResult(intent, Constant.REQUEST_CODE_LEAVE_LOCALITY);
			}
		});

		holder.mLocalityPosts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (locality.isCurrentUserMember) {
					Intent intent = new Intent(mContext, GroupFeedActivity.class);
					intent.putExtra("locality_id", locality.localityId);
					intent.putExtra("locality_name", locality.localityName);
					mContext.startActivityForResult(intent, Constant.REQUEST_CODE_LEAVE_LOCALITY);
				} else {
					makeRequestJoinLocality(locality);
				}
			}
		});

		// The badge uses the first character of localityName, so the name must be non-empty; its
		// colour comes from getRandomColor on that same character.
		char firstChar = locality.localityName.charAt(0);
		holder.mLocalityNameChar.setText((firstChar + "").toUpperCase());
		holder.mLocalityNameChar.setBackgroundColor(Color.parseColor(getRandomColor(firstChar)));

		// Plural only above one: 0 gives "0 Member", 1 gives "1 Member", 2 gives "2 Members".
		holder.mLocalityMember.setText(locality.localityMembers > 1 ? locality.localityMembers + " Members" : locality.localityMembers + " Member");
		holder.mLocalityAddress.setText(locality.localityAddress);

		holder.mllLocality.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (locality.isCurrentUserMember) {
					Intent intent = new Intent(mContext, GroupFeedActivity.class);
					intent.putExtra("locality_id", locality.localityId);
					intent.putExtra("locality_name", locality.localityName);
					mContext.startActivityForResult(intent, Constant.REQUEST_CODE_LEAVE_LOCALITY);
				} else {
					Intent intent = new Intent(mContext, GroupDetailActivity.class);
					intent.putExtra("locality_id", locality.localityId);
					mContext.startActivityForResult(intent, Constant.REQUEST_CODE_LEAVE_LOCALITY);
				}
			}
		});
	}

	/**
	 * The index is the character code modulo the list size, e.g. 'G' is 71, so with ten colours it
	 * picks index 1. An empty color_list makes the modulo throw.
	 */
	private String getRandomColor(int aChar) {
		int i = aChar % mColors.size();
		return mColors.get(i);
	}

	static class ViewHolder {
		@Bind(R.id.ll_locality)
		LinearLayout mllLocality;
		@Bind(R.id.tv_locality_icon)
		TextView mLocalityNameChar;
		@Bind(R.id.tv_locality_name)
		TextView mLocalityName;
		@Bind(R.id.tv_locality_description)
		TextView mLocalityDescription;
		@Bind(R.id.tv_locality_members)
		TextView mLocalityMember;
		@Bind(R.id.tv_locality_address)
		TextView mLocalityAddress;
		@Bind(R.id.iv_locality_joined)
		ImageView mLocalityJoined;
		@Bind(R.id.ll_members)
		View mMembers;
		@Bind(R.id.ll_locality_details)
		View mLocalityDetails;
		@Bind(R.id.ll_locality_posts)
		View mLocalityPosts;
		@Bind(R.id.tv_locality_posts)
		TextView mTvLocalityPosts;

		public ViewHolder(View view) {
			ButterKnife.bind(this, view);
		}
	}

	private void makeRequestJoinLocality(final Locality locality) {
		// The dialog shown here is hidden on every callback path. That covers success, a
		// non-success status and a JSON error, since the hide runs after the try, and the network
		// error listener hides it too.
		Utils.showProcessingDialog(mContext);
		HashMap<String, String> params = new HashMap<>();

		String userId = mContext.getSharedPreferences("welrator_pref", Activity.MODE_PRIVATE).getString("User_id", "-1");
		params.put("group_id", locality.localityId);
		params.put("user_id", userId);

		VolleyRequest request = new VolleyRequest(Request.Method.POST, "https://server.example:8081/welrator_v1/join/group", params, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.e("response", response.toString());
				try {
					// Only a status of "success", compared ignoring case, changes the list; any
					// other status just closes the dialog. A missing status key throws
					// JSONException, which is printed.
					String status = response.getString("status");
					if ("success".equalsIgnoreCase(status)) {
						mLocalities.remove(locality);
						notifyDataSetChanged();

						// The refresh runs only when the adapter is hosted by GroupTabActivity;
						// under any other activity only this list changes.
						if (mContext instanceof GroupTabActivity) {
							((GroupTabActivity) mContext).refresh();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Utils.hideProcessingDialog();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("error", error.toString());
				Utils.hideProcessingDialog();
			}
		});

		// The request is added to the application-wide queue, so this method returns before either
		// callback runs.
		WelratorApplication.getInstance().addToRequestQueue(request);
	}
}
