/*
 * One chat message as Gson maps it: text, creation time, time ago and the from_me flag telling
 * whether the current user sent it.
 */
package in.welrator.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Message implements Serializable {
	@SerializedName("text")
	public String	text;
	@SerializedName("creation_time")
	public long		creationTime;
	@SerializedName("from_me")
	public boolean	isMessageFromMe;
	@SerializedName("time_ago")
	public long		timeAgo;
}
