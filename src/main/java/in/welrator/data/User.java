/*
 * Profile of a user as Gson maps it, covering identity, contact, location, personal details,
 * follow and like relations with the current user, counts, last seen, keywords and the gcm id;
 * FollowingContact bases its equality on the email field.
 */
package in.welrator.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User implements Serializable {
	@SerializedName("id")
	public String		userId;
	@SerializedName("name")
	public String		userName;
	@SerializedName("email")
	public String		email;
	@SerializedName("profile_pic_url")
	public String		userProfilePicUrl;
	@SerializedName("phone")
	public String		userPhone;
	@SerializedName("address")
	public String		userAddress;
	@SerializedName("interests")
	public String		interests;
	/**
	 * Coordinates arrive as strings, so callers parse them before use.
	 */
	@SerializedName("lat")
	public String		userLat;
	@SerializedName("lon")
	public String		userLon;
	@SerializedName("gender")
	public String		userGender;
	@SerializedName("dob")
	public String		userBirthday;
	@SerializedName("age")
	public String		age;
	/**
	 * These four flags give each direction separately: whether this user follows or likes the
	 * current user, and whether the current user follows or likes this user.
	 */
	@SerializedName("this_user_follows_current_user")
	public boolean		isUserFollowCurrentUser;
	@SerializedName("current_user_follows_this_user")
	public boolean		isCurrentUserFollowThisUser;
	@SerializedName("this_user_liked_current_user")
	public boolean		isUserLikedCurrentUser;
	@SerializedName("current_user_liked_this_user")
	public boolean		isCurrentUserLikedThisUser;
	/**
	 * Question, answer and group counts are strings, while followers, following, likes and views
	 * are ints, so the two groups are read differently.
	 */
	@SerializedName("number_questions")
	public String		userNumQuestions;
	@SerializedName("number_answers")
	public String		userNumAnswers;
	@SerializedName("number_groups")
	public String		userGroups;
	@SerializedName("company")
	public String		company;
	@SerializedName("bio")
	public String		userBio;
	@SerializedName("profession")
	public String		profession;
	@SerializedName("education")
	public String		education;
	@SerializedName("college")
	public String		college;
	@SerializedName("status")
	public String		status;
	/**
	 * A missing isFirstTimeUser key leaves false.
	 */
	@SerializedName("isFirstTimeUser")
	public boolean		isFirstTimeUser;
	@SerializedName("common_interests")
	public String		commonInterests;
	@SerializedName("view_count")
	public int			viewCount;
	@SerializedName("distance_in_meters")
	public int			distance;
	@SerializedName("number_followers")
	public int			followersCount;
	@SerializedName("number_following")
	public int			followingCount;
	@SerializedName("user_type")
	public String		userType;
	@SerializedName("number_likes")
	public int			noOfLikes;
	/**
	 * lastSeen is filled from the time_ago key, not from a key named for last seen.
	 */
	@SerializedName("time_ago")
	public long			lastSeen;
	@SerializedName("keywords")
	public String		keyWords;
	@SerializedName("other_contacts")
	public String		otherContacts;
	@SerializedName("gcm_id")
	public String		gcmId;
}
