/*
 * Describes a group as Gson maps it: name, address, description, creator, coordinates, counts, the
 * current user's membership and timing, plus a nested list of members.
 */
package in.welrator.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Locality implements Serializable {
	@SerializedName("group_name")
	public String			localityName;
	@SerializedName("address")
	public String			localityAddress;
	@SerializedName("creator_name")
	public String			creatorName;
	@SerializedName("creator_id")
	public String			localityCreatorId;
	@SerializedName("creator_profile_pic")
	public String			creatorProfilePic;
	@SerializedName("group_id")
	public String			localityId;
	@SerializedName("group_description")
	public String			localityDescription;
	/**
	 * Boxed Double coordinates stay null when the JSON omits them, unlike the primitive counts,
	 * which default to 0.
	 */
	@SerializedName("lon")
	public Double			localityLon;
	@SerializedName("lat")
	public Double			localityLat;
	/**
	 * This count comes from its own key and is not computed from membersList, so the two can
	 * differ.
	 */
	@SerializedName("number_members")
	public int				localityMembers;
	@SerializedName("members")
	public List<Member>		membersList;
	@SerializedName("number_posts")
	public int				postCount;
	@SerializedName("creation_time")
	public long				localityCreationTime;
	@SerializedName("creator_type")
	public String			creatorType;
	@SerializedName("isCurrentUserMember")
	public boolean			isCurrentUserMember;
	@SerializedName("time_ago")
	public long				time_ago;

	/**
	 * Member is a non-static inner class, so Java serialization of a Member also writes its
	 * enclosing Locality, which is Serializable too.
	 */
	public class Member implements Serializable {
		@SerializedName("user_name")
		public String	userName;
		@SerializedName("user_id")
		public String	memberId;
		@SerializedName("profile_pic_url")
		public String	profilePicUrl;
		@SerializedName("join_time")
		public long		joinTime;
		@SerializedName("user_type")
		public String	userType;
	}
}
