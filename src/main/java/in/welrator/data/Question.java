/*
 * Describes one post as Gson maps it: text, type and status, author, location, counts of
 * followers, answers, votes and views, timing, pin state, group data, a following user and a list
 * of answers.
 */
package in.welrator.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Question implements Serializable {
    @SerializedName("id")
    public String quesId;
    @SerializedName("type")
    public String type;
    @SerializedName("status")
    public String status;
    @SerializedName("text")
    public String quesText;
    @SerializedName("anonymous")
    public boolean quesAnonymous;
    @SerializedName("address")
    public String quesAddress;
    /**
     * Coordinates are strings here, unlike the doubles in AnswerText, so they need parsing before
     * any math.
     */
    @SerializedName("lon")
    public String quesLon;
    @SerializedName("lat")
    public String quesLat;
    @SerializedName("user_name")
    public String quesUserName;
    @SerializedName("user_id")
    public String quesUserId;
    @SerializedName("user_pic_url")
    public String quesUserPicUrl;
    @SerializedName("user_type")
    public String userType;
    @SerializedName("hasCurrentUserFollowedThis")
    public boolean quesHasCurrentUserFollowedThis;
    @SerializedName("number_followers")
    public int quesNumFollowers;
    @SerializedName("number_answers")
    public int quesNumAnswers;
    @SerializedName("number_upvotes")
    public int upvotesCount;
    @SerializedName("number_downvotes")
    public int downvotesCount;
    @SerializedName("view_count")
    public int viewCount;
    @SerializedName("creation_time")
    public long quesCreationTime;
    /**
     * time_ago and creation_time arrive as separate longs; neither is derived from the other here.
     */
    @SerializedName("time_ago")
    public long time_ago;
    @SerializedName("is_pinned")
    public boolean isQuestionPinned;
    @SerializedName("followed_time")
    public long followedTime;
    @SerializedName("is_group_post")
    public boolean isLocalityPost;
    @SerializedName("group_id")
    public String localityId;
    /**
     * Nested JSON under following_user and answers must use the keys declared in User and Answer,
     * since Gson maps them into those classes.
     */
    @SerializedName("following_user")
    public User followingUser;
    @SerializedName("group_name")
    public String localityName;
    @SerializedName("activity")
    public String userActivity;
    @SerializedName("answers")
    public List<Answer> Answers;
    @SerializedName("radius")
    public String radius;
    /**
     * These camelCase keys match the ones in Answer, so both classes read vote state the same way.
     */
    @SerializedName("isUpvotedByCurrentUser")
    public boolean isUpvotedByCurrentUser;
    @SerializedName("hasCurrentUserVotedThis")
    public boolean hasCurrentUserVotedThis;
}
