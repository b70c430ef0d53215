/*
 * Binds a list of User objects into item_nearby_user rows: name, picture, optional last-seen and
 * common-interest lines, and a chat icon. The constructor reads the signed-in user's id from
 * preferences and sets up the image loader for this adapter. getView then fills each row, reusing
 * convertView when one is passed, and hides the chat icon on the user's own row. A chat tap opens
 * the message screen for that row's user and logs an analytics event.
 */
package in.welrator.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import in.welrator.R;
import in.welrator.data.User;
import in.welrator.utils.Constant;
import in.welrator.utils.Flurry;
import in.welrator.utils.FlurryEvent;
import in.welrator.utils.ImageUtils;
import in.welrator.utils.Utils;

import java.util.List;

/**
 * Rows of users: group members (isLocalityMemberList) or users near the saved location, who also
 * show when they were last seen. The list is only read, never changed. The row itself stays
 * clickable for the caller's OnItemClickListener: the chat icon is not focusable.
 */
public class NearbyUserAdapter extends BaseAdapter {

    private Context mContext;
    private List<User> mUsers;
    private boolean mIsLocalityMemberList;
    private String mCurrentUserId;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mImageOption;

    public NearbyUserAdapter(Context context, List<User> users, boolean isLocalityMemberList) {
        mContext = context;
        mUsers = users;
        mIsLocalityMemberList = isLocalityMemberList;
        // With no saved id, the default "-1" is compared against each user's id, so the chat icon
        // then hides only for a user whose id is "-1".
        mCurrentUserId = context.getSharedPreferences(Constant.APP_PREF, Context.MODE_PRIVATE).getString(Constant.USER_ID, "-1");
        mImageLoader = ImageLoader.getInstance();
        // The image loader singleton is initialised with the default configuration each time an
        // adapter is built, before any row asks it for a picture.
        mImageLoader.init(ImageUtils.configureDefaultImageLoader(context));
        mImageOption = ImageUtils.getDisplayImageOption();
    }

    @Override
    public int getCount() {
        return mUsers.size();
    }

    @Override
    public Object getItem(int position) {
        return mUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_nearby_user, viewGroup, false);
        }
        // final so the chat click listener below captures this row's user, not whichever user the
        // recycled view shows later.
        final User user = mUsers.get(position);
        ImageView picture = (ImageView) view.findViewById(R.id.iv_nearby_user_pic);
        TextView name = (TextView) view.findViewById(R.id.tv_nearby_user_name);
        TextView lastSeen = (TextView) view.findViewById(R.id.tv_nearby_user_last_seen);
        TextView interests = (TextView) view.findViewById(R.id.tv_nearby_user_interests);
        ImageView chat = (ImageView) view.findViewById(R.id.iv_nearby_user_chat);

        name.setText(user.userName);
        // An empty url shows default_profile.
        mImageLoader.displayImage(user.userProfilePicUrl, picture, mImageOption);

        // Each branch sets visibility both ways because a recycled row may arrive hidden or shown
        // from its previous user.
        if (mIsLocalityMemberList) {
            lastSeen.setVisibility(View.GONE);
        } else {
            lastSeen.setVisibility(View.VISIBLE);
            lastSeen.setText("Last seen " + Utils.getDistanceString(user.lastSeen, user.distance) + " ago");
        }

        // TextUtils.isEmpty treats null and "" alike, so a user without common interests gets no
        // empty label.
        if (TextUtils.isEmpty(user.commonInterests)) {
            interests.setVisibility(View.GONE);
        } else {
            interests.setVisibility(View.VISIBLE);
            interests.setText("Common interests: " + user.commonInterests);
        }

        // No chat with oneself.
        if (mCurrentUserId.equals(user.userId)) {
            chat.setVisibility(View.GONE);
        } else {
            chat.setVisibility(View.VISIBLE);
            // The listener is replaced on every bind, so a reused row never opens chat for its
            // former user.
            chat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.startMessageActivity(mContext, user.userId, user.userName, user.userProfilePicUrl, user.userType);
                    Flurry.logEvent(FlurryEvent.CHAT_BOX_NEAR_BY_USER_CARD);
                }
            });
        }
        return view;
    }
}
