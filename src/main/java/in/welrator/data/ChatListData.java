/*
 * Describes one row of a chat list: the other user, the last message and its time, how many
 * messages are unread and whether that user is blocked.
 */
package in.welrator.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChatListData implements Serializable {
	@SerializedName("user_name")
	public String	userName;
	@SerializedName("user_id")
	public String	userId;
	@SerializedName("user_pic_url")
	public String	profilePicUrl;
	/**
	 * lastMessageTime and timeAgo come from separate JSON keys; neither is derived from the other
	 * here.
	 */
	@SerializedName("last_message_time")
	public long		lastMessageTime;
	@SerializedName("last_message_time_ago")
	public long		timeAgo;
	@SerializedName("user_type")
	public String	userType;
	@SerializedName("last_message")
	public String	lastMessage;
	@SerializedName("number_unread")
	public int		unreadMessageCount;
	@SerializedName("is_blocked")
	public boolean	isUserBlocked;
}
