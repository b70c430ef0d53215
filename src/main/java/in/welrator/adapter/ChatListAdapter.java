/*
 * Adapts a list of conversations for the chat list screen and routes each row's actions back to
 * ChatListActivity. getView shows the user's name, picture and last message, which it decodes from
 * JSON into a ChatMessage. Blocked users get an unmute label; others get the last activity time
 * and an unread count. Tapping a row opens ChatActivity and records that row in chatUserData. A
 * long press opens an options menu whose mute and delete choices first ask for confirmation.
 * Server calls go through the activity's makeJsonRequest, and answered dialogs are noted in
 * private shared preferences.
 */
package in.welrator.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import in.welrator.R;
import in.welrator.activity.ChatActivity;
import in.welrator.activity.ChatListActivity;
import in.welrator.data.ChatListData;
import in.welrator.data.ChatMessage;
import in.welrator.utils.ImageUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ChatListAdapter extends BaseAdapter {

    private ArrayList<ChatListData> mChatListData;
    private final SharedPreferences mPreferences;
    /**
     * Set to the row last tapped, just before ChatActivity is started; it stays null until a row
     * is tapped.
     */
    public ChatListData chatUserData;
    private ChatListActivity mContext;

    public ChatListAdapter(ChatListActivity context, ArrayList<ChatListData> chatListData) {
        mChatListData = chatListData;
        mContext = context;
        // Dialog answers are written to this private preferences file.
        mPreferences = mContext.getSharedPreferences("welrator_pref", Activity.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        return mChatListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mChatListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = mContext.getLayoutInflater().inflate(R.layout.item_chat_list, viewGroup, false);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        final ChatListData chatListData = mChatListData.get(position);
        // lastMessage is a JSON object; only its text field is shown as the preview.
        ChatMessage chatMessage = new GsonBuilder().create().fromJson(chatListData.lastMessage, ChatMessage.class);
        holder.mUserLastMessage.setText(chatMessage.text);
        holder.mUserName.setText(chatListData.userName);

        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        DisplayImageOptions options = ImageUtils.getDisplayImageOption();
        // Appends a small-size query, so a url u is requested as u?type=small.
        imageLoader.displayImage(chatListData.profilePicUrl + "?type=" + "small", holder.mUserProfilePic, options);

        // Blocked rows hide the date and count with GONE so they take no space, and show the
        // unmute label instead.
        if (chatListData.isUserBlocked) {
            holder.mTvUnBlock.setVisibility(View.VISIBLE);
            holder.mTvChatDate.setVisibility(View.GONE);
            holder.mTvUnreadMessageCount.setVisibility(View.GONE);
        } else {
            holder.mTvUnBlock.setVisibility(View.GONE);
            holder.mTvChatDate.setVisibility(View.VISIBLE);
            holder.mTvChatDate.setText(getDate(chatListData).toUpperCase());
            // A zero count uses INVISIBLE, which keeps the badge's space. The count is
            // concatenated to a String because setText with an int would be read as a resource id.
            if (chatListData.unreadMessageCount > 0) {
                holder.mTvUnreadMessageCount.setVisibility(View.VISIBLE);
                holder.mTvUnreadMessageCount.setText("" + chatListData.unreadMessageCount);
            } else {
                holder.mTvUnreadMessageCount.setVisibility(View.INVISIBLE);
            }
        }

        // Listeners are set again on every bind so they capture this row's final chatListData and
        // replace the ones left by a recycled row.
        holder.mTvUnBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String urlUnmute = "https://service.example:8081/api_v1/user/unmute";
                mContext.makeJsonRequest(chatListData, urlUnmute);
            }
        });
        holder.mllChatListParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ChatActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("User_id", chatListData.userId);
                bundle.putString("user_name", chatListData.userName);
                bundle.putString("profile_pic_url", chatListData.profilePicUrl);
                bundle.putString("user_type", chatListData.userType);
                intent.putExtras(bundle);
                chatUserData = chatListData;
                // With CLEAR_TOP, an existing ChatActivity in the task is brought forward and the
                // activities above it are finished.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
            }
        });
        holder.mllChatListParent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showAlertDialog(chatListData);
                // Returning true consumes the long press, so the row's click listener does not
                // also fire.
                return true;
            }
        });
        return convertView;
    }

    /**
     * The option array depends on the blocked state. Index 0 is unmute or mute, 1 opens the user
     * detail screen, and 2 deletes the chat. Unmute runs at once, while mute and delete go through
     * showInfoDialog for confirmation.
     */
    private void showAlertDialog(final ChatListData chat) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setItems((chat.isUserBlocked) ? R.array.user_unmute_option : R.array.user_mute_option, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        if (chat.isUserBlocked) {
                            String urlUnmute = "https://service.example:8081/api_v1/user/unmute";
                            mContext.makeJsonRequest(chat, urlUnmute);
                        } else {
                            showInfoDialog(chat, "Mute user?", "By muting, you will not receive notifications of new messages from this user. Do you want to mute?", true);
                        }
                        break;
                    case 1:
                        mContext.startUserDetailActivity(chat);
                        break;
                    case 2:
                        showInfoDialog(chat, "Delete chat?", "By deleting, this chat will be deleted from your as well as " + chat.userName
                                + "'s account. Do you want to delete?", false);
                        break;
                }
            }
        });
        AlertDialog dialog = builder.create();
        // FLAG_ALLOW_LOCK_WHILE_SCREEN_ON lets the lock screen engage while this dialog is
        // visible.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        dialog.show();
    }

    /**
     * isMuteDialog selects both the endpoint and the preference key. OK and CANCEL set the same
     * key to true, so the stored flag records that the dialog was answered, not which answer was
     * given. The request is sent only on OK.
     */
    private void showInfoDialog(final ChatListData chat, String title, String msg, final boolean isMuteDialog) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(title).setMessage(msg).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                if (isMuteDialog) {
                    String urlMute = "https://service.example:8081/api_v1/user/mute";
                    mContext.makeJsonRequest(chat, urlMute);
                    mPreferences.edit().putBoolean("is_show_mute_dialog", true).apply();
                } else {
                    String urlDeleteChat = "https://service.example:8081/api_v1/delete/message/history";
                    mContext.makeJsonRequest(chat, urlDeleteChat);
                    mPreferences.edit().putBoolean("is_show_chat_delete_dialog", true).apply();
                }
                dialogInterface.dismiss();
            }
        }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                if (isMuteDialog) {
                    mPreferences.edit().putBoolean("is_show_mute_dialog", true).apply();
                } else {
                    mPreferences.edit().putBoolean("is_show_chat_delete_dialog", true).apply();
                }
                dialogInterface.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        dialog.show();
    }

    /**
     * timeAgo is treated as milliseconds elapsed, and the event time is now minus timeAgo. Under
     * 24 hours the clock time is shown; for example, with timeAgo of 2 hours at 5:15 PM the result
     * is 03:15 PM. Otherwise the day and month are shown, such as 04 Mar. Both formats use the
     * default locale and time zone, and the caller upper-cases the result.
     */
    private String getDate(ChatListData chat) {
        if (TimeUnit.HOURS.toMillis(24) > chat.timeAgo)
            return new SimpleDateFormat("hh:mm a").format(System.currentTimeMillis() - chat.timeAgo);
        else
            return new SimpleDateFormat("dd MMM").format(System.currentTimeMillis() - chat.timeAgo);
    }

    static class ViewHolder {
        @Bind(R.id.ll_chat_list_parent)
        View mllChatListParent;
        @Bind(R.id.iv_profile_pic)
        ImageView mUserProfilePic;
        @Bind(R.id.tv_user_name)
        TextView mUserName;
        @Bind(R.id.tv_user_last_message)
        TextView mUserLastMessage;
        @Bind(R.id.tv_chat_date)
        TextView mTvChatDate;
        @Bind(R.id.tv_unread_message_count)
        TextView mTvUnreadMessageCount;
        @Bind(R.id.tv_unmute)
        TextView mTvUnBlock;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
