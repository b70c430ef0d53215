package in.welrator.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import de.greenrobot.event.EventBus;

import in.welrator.WelratorApplication;
import in.welrator.R;
import in.welrator.data.ContactData;
import in.welrator.data.ContactUpload;
import in.welrator.data.FindPeopleBackPressed;
import in.welrator.data.Following;
import in.welrator.data.FollowingContact;
import in.welrator.utils.ImageUtils;
import in.welrator.utils.RequestUtils;
import in.welrator.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

/**
 * Lists device contacts that have an email address, so the user can follow them one at a time or
 * all at once. Queued follows and the contact upload are sent when FindPeopleBackPressed arrives.
 */
public class ContactFragment extends Fragment {

    public ArrayList<ContactData> contactDatas;
    public ArrayList<FollowingContact> followingContacts;
    public ArrayList<Following> mFollowing;
    public ArrayList<ContactUpload> contactsUpload;
    /**
     * Capped at 5 in userContactList. The count leaves out the header placeholder.
     */
    public int mRequiredFollowCount = 5;
    private ListView mListContact;
    private SharedPreferences pref;
    private String userId;
    private TextView mTvMessage;
    private List<String> mColors;
    private ImageLoader imageLoader;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frament_contact, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }


    /**
     * Relies on userId, mFollowing and contactsUpload having been set in onViewCreated. Follows
     * are sent only when at least one is queued.
     */
    public void onEvent(FindPeopleBackPressed backPressed) {
        if (mFollowing != null && mFollowing.size() > 0)
            RequestUtils.bulkFollowRequest(userId, mFollowing);
        if (backPressed.isUploadContact()) {
            RequestUtils.uploadContactRequest(userId, contactsUpload);
        }
    }


    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mColors = Arrays.asList(getActivity().getResources().getStringArray(R.array.color_list));
        followingContacts = new ArrayList<>();
        mFollowing = new ArrayList<>();
        contactsUpload = new ArrayList<>();
        pref = getActivity().getSharedPreferences("welrator_pref", Context.MODE_PRIVATE);
        // "-1" is used when no user id has been stored.
        userId = pref.getString("User_id", "-1");
        ImageLoaderConfiguration configuration = ImageUtils.configureDefaultImageLoader( getActivity() );
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(configuration);
        mListContact = (ListView) view.findViewById(R.id.lv_contact_list);
        mTvMessage = (TextView) view.findViewById(R.id.tv_message);
        String url = "https://backend.example:8081/welrator_v1/user/followings?user_id=" + userId;
        contactDatas = new ArrayList<>();
        // Placeholder entry. After sorting, the row at index 0 is drawn as the Follow All header
        // instead of a contact.
        contactDatas.add(new ContactData("", "", false, ""));
        // Registered users fetch their followings first, so contacts they already follow can be
        // skipped. userContactList then runs from the request's callbacks.
        if (pref.getBoolean("is_user_registered_successfully", false))
            makeJsonRequest(url);
        else
            userContactList();
    }

    private void makeJsonRequest(String url) {
        Utils.showProcessingDialog(getActivity());
        JsonArrayRequest getRequest = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Replaces the list with the parsed server array. It is read only by the
                        // contains check in userContactList, which runs next.
                        followingContacts = new ArrayList<>(Arrays.asList(new GsonBuilder().create().fromJson(response.toString(), FollowingContact[].class)));
                        Log.e("response", followingContacts.size() + "---------" + response.toString());
                        // The screen may have been left before the answer came.
                        if (isAdded())
                            userContactList();
                        Utils.hideProcessingDialog();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The contact list is still built, without skipping the contacts
                        // already followed.
                        Log.e("error", error.toString());
                        if (isAdded())
                            userContactList();
                        Utils.hideProcessingDialog();
                    }
                });
        // 10 seconds per try. One retry is allowed, with a backoff multiplier of 1.0.
        getRequest.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(10), 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        WelratorApplication.getInstance().addToRequestQueue(getRequest);
    }


    /**
     * Reads every email row from the contacts provider. A contact with several emails appears once
     * per email.
     */
    private void userContactList() {
        String[] PROJECTION = new String[]{
                ContactsContract.CommonDataKinds.Email.CONTACT_ID,
                ContactsContract.CommonDataKinds.Email.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Email.DATA,
                ContactsContract.CommonDataKinds.Email.PHOTO_URI
        };
        ContentResolver cr = getActivity().getContentResolver();
        Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, PROJECTION, null, null, null);
        if (cursor != null) {
            try {
                int nameIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DISPLAY_NAME);
                int emailIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
                while (cursor.moveToNext()) {
                    String displayName = cursor.getString(nameIdx);
                    String address = cursor.getString(emailIdx);
                    String imageUri = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.PHOTO_URI));
                    FollowingContact followingContact = new FollowingContact();
                    followingContact.email = address;
                    // Every email is queued for upload, including ones already being followed.
                    contactsUpload.add(new ContactUpload(address));

                    // The lookup object carries only the email. Skipping depends on
                    // FollowingContact.equals comparing it against the fetched entries.
                    if (!followingContacts.contains(followingContact)) {
                        // The third argument is true when the contact's display name is just its
                        // email.
                        ContactData contactData = new ContactData(displayName, address, displayName.equals(address), imageUri);
                        contactDatas.add(contactData);
                    }
                }

            } finally {
                // Closed in finally so the cursor is released even if reading a row throws.
                cursor.close();
            }
        }
        Collections.sort(contactDatas, new ContactComparator());
        // A size of 1 means only the header placeholder is present, so there are no contacts to
        // show.
        if (contactDatas.size() > 1) {
            mListContact.setAdapter(new ContactAdapter());
            mTvMessage.setVisibility(View.GONE);
        } else {
            mTvMessage.setVisibility(View.VISIBLE);
            mListContact.setVisibility(View.INVISIBLE);
            mTvMessage.setText("Looks like you already followed all your contacts user");
        }
        // For example, 3 entries (header and 2 contacts) give 2 and 9 entries give 5.
        mRequiredFollowCount = contactDatas.size() > 5 ? 5 : contactDatas.size() - 1;

    }

    /**
     * pos is a character code here. The same first character always gets the same colour. For
     * example, 'A' (65) with 8 colours picks index 1. An empty colour list throws on the modulo.
     */
    private String getRandomColor(int pos) {
        if (pos >= mColors.size()) {
            pos = pos % mColors.size();
        }
        return mColors.get(pos);
    }

    /**
     * Boolean.compareTo places false before true. When either entry's flag is true, only the flags
     * are compared, so two true entries count as equal. Two false entries are ordered by
     * lower-cased name.
     */
    public class ContactComparator implements Comparator<ContactData> {
        @Override
        public int compare(ContactData contact1, ContactData contact2) {
            if (contact1.isDisplayNameAvailable() || contact2.isDisplayNameAvailable())
                return (contact1.isDisplayNameAvailable().compareTo(contact2.isDisplayNameAvailable()));
            else
                return contact1.getName().toLowerCase().compareTo(contact2.getName().toLowerCase());
        }
    }

    class ContactAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return contactDatas.size();
        }

        @Override
        public Object getItem(int i) {
            return contactDatas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Rows are recycled, so each branch sets every visibility and listener it relies on, both
         * shown and hidden.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_contact_user, viewGroup, false);
                ViewHolder viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            }
            final ContactData contactData = contactDatas.get(i);

            final ViewHolder viewHolder = (ViewHolder) view.getTag();
            if (i == 0) {
                viewHolder.mSingleUserFollowCard.setVisibility(View.GONE);
                viewHolder.mTvFollowingAll.setVisibility(View.VISIBLE);
                viewHolder.mTvFollowingAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The button label itself stores the toggle state. Its text must match
                        // "follow all", ignoring case.
                        if (viewHolder.mTvFollowingAll.getText().toString().equalsIgnoreCase("follow all")) {
                            viewHolder.mTvFollowingAll.setText("Unfollow All");
                            for (ContactData entry : contactDatas) {
                                // Entries with an empty email, including the header placeholder,
                                // are never queued.
                                if (!entry.isFollowing() && !TextUtils.isEmpty(entry.getEmail())) {
                                    Following following = new Following();
                                    following.email = entry.getEmail();
                                    mFollowing.add(following);
                                    entry.setFollowing(true);
                                    notifyDataSetChanged();
                                }
                            }
                        } else {
                            viewHolder.mTvFollowingAll.setText("Follow All");
                            // Discards every queued follow, not just the ones added by Follow All.
                            mFollowing = new ArrayList<>();
                            for (ContactData entry : contactDatas) {
                                entry.setFollowing(false);
                                notifyDataSetChanged();
                            }
                        }

                    }
                });
            } else {
                viewHolder.mSingleUserFollowCard.setVisibility(View.VISIBLE);
                viewHolder.mTvFollowingAll.setVisibility(View.GONE);
                String contactUserName = contactData.getName();
                viewHolder.mTvContactName.setText(contactUserName);
                // Hides the email line when the name is only the email repeated.
                if (contactData.getName().equalsIgnoreCase(contactData.getEmail()))
                    viewHolder.mTvContactEmail.setVisibility(View.GONE);
                else {

                    viewHolder.mTvContactEmail.setVisibility(View.VISIBLE);
                    viewHolder.mTvContactEmail.setText(contactData.getEmail());
                }
                if (contactData.getImageUrl() != null) {
                    viewHolder.mTvNameChar.setVisibility(View.GONE);
                    viewHolder.mIvContact.setVisibility(View.VISIBLE);

                    try {
                        // If the stored photo URI cannot be read, the catch below falls back to
                        // the initial-letter badge.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), Uri.parse(contactData.getImageUrl()));
                        viewHolder.mIvContact.setImageBitmap(bitmap);
                    } catch (IOException e) {
                        viewHolder.mTvNameChar.setVisibility(View.VISIBLE);
                        viewHolder.mIvContact.setVisibility(View.GONE);
                        // Requires a non-empty contact name. charAt(0) throws on "".
                        Character c = contactUserName.charAt(0);
                        viewHolder.mTvNameChar.setText((c + "").toUpperCase());
                        viewHolder.mTvNameChar.setBackgroundColor(Color.parseColor(getRandomColor(c)));
                    }
                } else {
                    viewHolder.mTvNameChar.setVisibility(View.VISIBLE);
                    viewHolder.mIvContact.setVisibility(View.GONE);
                    Character c = contactUserName.charAt(0);
                    viewHolder.mTvNameChar.setText((c + "").toUpperCase());
                    viewHolder.mTvNameChar.setBackgroundColor(Color.parseColor(getRandomColor(c)));
                }


                if (contactData.isFollowing()) {
                    viewHolder.mTvFollowing.setSelected(true);
                } else
                    viewHolder.mTvFollowing.setSelected(false);

                // Rebound on every getView call, so the listener acts on the contact at this
                // position and not on a recycled one.
                viewHolder.mTvFollowing.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (contactData.isFollowing()) {
                            contactData.setFollowing(false);
                            viewHolder.mTvFollowing.setSelected(false);
                            // A new Following is built only for the lookup. Whether remove finds
                            // the queued entry depends on Following.equals.
                            Following following = new Following();
                            following.email = contactData.getEmail();
                            boolean remove = mFollowing.remove(following);

                            Log.e("remove", "===================== " + remove);
                        } else {
                            contactData.setFollowing(true);
                            viewHolder.mTvFollowing.setSelected(true);
                            Following following = new Following();
                            following.email = contactData.getEmail();
                            Log.e("contains", "===================== " + mFollowing.contains(following));
                            mFollowing.add(following);
                        }

                    }
                });

            }

            return view;
        }
    }


    /**
     * ButterKnife assigns these fields directly. They cannot be private, which is why mIvContact
     * is package-private.
     */
    static class ViewHolder {
        @Bind(R.id.tv_name_char)
        public TextView mTvNameChar;
        @Bind(R.id.tv_contact_name)
        public TextView mTvContactName;
        @Bind(R.id.tv_contact_email)
        public TextView mTvContactEmail;
        @Bind(R.id.tv_following_all)
        public TextView mTvFollowingAll;
        @Bind(R.id.tv_following)
        public TextView mTvFollowing;
        @Bind(R.id.iv_contact)
        ImageView mIvContact;
        @Bind(R.id.ll_single_user_follow_card)
        public View mSingleUserFollowCard;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
