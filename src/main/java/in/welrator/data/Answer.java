/*
 * Holds one answer as Gson maps it from the JSON key named on each field; being Serializable, it
 * can also pass through Java serialization.
 */
package in.welrator.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Answer implements Serializable {
	@SerializedName("id")
	public String	ansId;
	@SerializedName("question_id")
	public String	ansQuesId;
	@SerializedName("text")
	public String	ansText;
	@SerializedName("anonymous")
	public boolean	ansAnonymous;
	@SerializedName("user_id")
	public String	ansUserId;
	@SerializedName("user_name")
	public String	ansUserName;
	@SerializedName("user_pic_url")
	public String	ansUserPicUrl;
	@SerializedName("user_type")
	public String	userType;
	@SerializedName("type")
	public String	ansType;
	@SerializedName("creation_time")
	public long		ansCreationTime;
	@SerializedName("time_ago")
	public long		time_ago;
	@SerializedName("likes")
	public int		ansLikes;
	@SerializedName("dislikes")
	public int		ansDislikes;
    /**
     * These two keys are camelCase, unlike the snake_case keys above, so the names must match the
     * server's JSON exactly.
     */
    @SerializedName("isUpvotedByCurrentUser")
    public boolean isUpvotedByCurrentUser;
    @SerializedName("hasCurrentUserVotedThis")
    public boolean hasCurrentUserVotedThis;
}
