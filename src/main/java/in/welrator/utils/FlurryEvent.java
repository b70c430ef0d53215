/*
 * Holds the event name strings, one constant per tracked action; as interface fields they are
 * public static final. All 36 values differ, so no two fields log the same event name. Several
 * values do not match their field names, so anyone reading logged events should go by the value.
 */
package in.welrator.utils;

public interface FlurryEvent
{
	String INVITE_FRIEND_HOME_ACTIVITY = "invite_friend_home_activity";

	String RATE_US_HOME_ACTIVITY = "rate_us_home_activity";

	String POST_DETAILS_NOTIFICATION_ACTIVITY = "post_details_notification_activity";

	String SETTINGS_HOME_ACTIVITY = "settings_home_activity";

	String FAQ_ACTIVITY_HOME_ACTIVITY = "faq_activity_home_activity";

	String EDIT_PROFILE_HOME_ACTIVITY = "edit_profile_home_activity";

	String GROUP_ACTIVITY_HOME_ACTIVITY = "group_activity_home_activity";

	String FB_INVITE_HOME_ACTIVITY = "fb_invite_home_activity";

	/**
	 * The value drops the field's _BUTTON part and is just "post_selection_feed_fragment".
	 */
	String POST_SELECTION_FEED_FRAGMENT_BUTTON = "post_selection_feed_fragment";

	String POST_QUERY_POST_SELECTION = "post_query_post_selection";

	/**
	 * The review and event values end in _post_selection_activity, while query, misc, news and
	 * gossip end in _post_selection.
	 */
	String POST_REVIEW_POST_SELECTION = "post_review_post_selection_activity";

	String POST_ACTIVITY_POST_DETAILS = "posts_activity_post_details";

	String POST_MISC_POST_SELECTION = "post_misc_post_selection";

	String POST_NEWS_POST_SELECTION = "post_news_post_selection";

	String POST_GOSSIP_POST_SELECTION = "post_gossip_post_selection";

	String POST_EVENT_POST_SELECTION = "post_event_post_selection_activity";

	/**
	 * The value puts the words in another order: "edit_profile_pic_edit_profile".
	 */
	String EDIT_BASIC_INFO_EDIT_PROFILE_PIC = "edit_profile_pic_edit_profile";

	String EDIT_BASIC_INFO_EDIT_PROFILE = "edit_basic_info_edit_profile";

	String EDIT_LOCATION_INFO_EDIT_PROFILE = "edit_location_edit_profile";

	String EDIT_INTERESTS_EDIT_PROFILE = "edit_interests_edit_profile";
	
	String CREATE_GROUP_GROUP_TAB_ACTIVITY = "create_group_group_activity";

	String EXPLORE_GROUP_GROUP_TAB_ACTIVITY = "explore_group_group_activity";

	String DETAIL_ACTIVITY_FEED_CARD = "post_details_activity_feed_card";

	String EDIT_COMMENT_POST_DETAILS = "edit_comment_post_details";

    String COMMENT_ACTIVITY_FEED_CARD = "comment_activity_feed_card";

	String USER_PROFILE_FEED_CARD = "user_profile_feed_card";

	String USER_PROFILE_NEAR_BY_USER_CARD = "user_profile_near_by_user_card";

	/**
	 * The value says chat_activity, not chat_box.
	 */
	String CHAT_BOX_NEAR_BY_USER_CARD = "chat_activity_near_by_user_card";

	String USER_PROFILE_CHAT_ACTIVITY = "user_profile_chat_activity";

	String USER_PROFILE_CHAT_LIST_ACTIVITY = "user_profile_chat_list_activity";

	String USER_PROFILE_NOTIFICATION_ACTIVITY = "user_profile_notification_activity";
	
	String USER_PROFILE_POST_DETAILS = "user_profile_post_details";

	/**
	 * The value adds _profile, as the followers and following values do, but
	 * USER_GROUPS_USER_FRAGMENT's value does not.
	 */
	String USER_POST_USER_FRAGMENT = "user_post_user_profile_fragment";

	String USER_FOLLOWERS_USER_FRAGMENT = "user_followers_user_profile_fragment";

	String USER_FOLLOWING_USER_FRAGMENT = "user_following_user_profile_fragment";

	String USER_GROUPS_USER_FRAGMENT = "user_groups_user_fragment";
}
