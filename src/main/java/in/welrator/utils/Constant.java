/*
 * Collects shared keys, request codes, messages and other values used across the app; interface
 * fields are implicitly public static final. WatchingFragment uses three of them: APP_PREF names
 * its SharedPreferences file, USER_ID is the key for the stored user id, and WATCHED_QUESTION_FILE
 * names the offline cache it reads.
 */
package in.welrator.utils;

/**
 * All the String and Int constants
 *
 */

public interface Constant
{
	/**
	 * Five consecutive indices, 0 to 4, one for each editable business field.
	 */
	int UPDATE_BUSINESS_NAME = 0;
	int UPDATE_BUSINESS_DESCRIPTION = 1;
	int UPDATE_BUSINESS_EMAIL = 2;
	int UPDATE_BUSINESS_OTHER_CONTACT = 3;
	int UPDATE_BUSINESS_KEYWORDS = 4;


	/**
	 * Two source choices, 0 and 1. The same numbers appear elsewhere in this interface with other
	 * meanings, such as NOTIFICATION_ID 1.
	 */
	int CAMERA = 0;
	int GALLERY = 1;

	int NOTIFICATION_ID = 1;

    /**
     * Request codes in this interface are 20 and 21 here, plus 120 for camera and 100 for gallery
     * further down.
     */
    int REQUEST_CODE_LOCATION = 20;

	int REQUEST_CODE_LEAVE_LOCALITY = 21;

    String FEED_DATA_FILE	= "data_feed";
	/**
	 * WatchingFragment passes this name to OfflineDataStorage.readObject to get the cached watched
	 * list.
	 */
	String WATCHED_QUESTION_FILE = "watched_question";

	String QUESTION_KEY 	= "question_key_b";
	String MY_QUESTION_KEY 	= "myquestion_key_b";

	String IS_LOCALITY_FEED = "is_locality_feed";
	String USER_PHONE = "user_phone";

	String UPVOTE_KEY   	= "upvote_key_b";
	String ANSWER_KEY 	  	= "answers_key_b";
	String REPORT_KEY 	  	= "report_key_b";
	String NOTIFICATION_KEY = "notification_key_b";

	String REPLACE_ATTACHMENT_TITLE = "Replace attachment";
	String REPLACE_ATTACHMENT_MESSAGE = "Your current attachment will be replaced by the new one you select.";

	String DIALOG_BUTTON_TEXT = "OK";
	String VERSION_UPDATE_KEY = "version_update";
	String CONNECTION_CHECK_TITLE = "No Internet Connection";
	String LOCATION_CHECK_TITLE = "Location not found";
	String INTERNET_CONNECTION_MESSAGE = "Please check your internet connection";
	
	String USER_LIST_URL = "user_list_url";
	String IS_USER_FEED = "is_user_feed";
	float QUESTION_TXT_SIZE = 1.5f; 
	String QUESTION_ID = "question_ID";
	String REQUEST_URL = "request_url";
	String BLANK_QUESTION_TOAST_MSG = "Please enter some text";
	String QUESTION_POST_ADDRESS = "QUESTION_POST_ADDRESS";
	String QUESTION_POST_LAT = "QUESTION_POST_LAT";
	String QUESTION_POST_LON = "QUESTION_POST_LON";
	String BLANK_REVIEW_ABOUT = "Enter name of review about?";
	int MAP_ZOOM_LABEL = 14;
	String LOCALITY_NAME = "locality_name";	
	String LOCALITY_ID = "locality_id";
	String ANONYMOUS_USER = "Someone";
	float QUESTION_TXT_MORE_SIZE = 0.8f;
	String FLURRY_KEY = "YOUR_FLURRY_API_KEY";

	/**
	 * Keys are case-sensitive, so "userId" here and USER_ID's "User_id" are different keys.
	 */
	String QUESTION_USER_ID = "userId";
	String ADDRESS_NOT_FETCH_MSG = "Select proper location";
	
	String IS_SHOW_USER_FOLLOW_DIALOG = "is_show_user_follow_dialog";
	String IS_SHOW_QUESTION_FOLLOW_DIALOG = "is_show_question_follow_dialog";
	String IS_SHOW_MUTE_DIALOG = "is_show_mute_dialog";
	String IS_SHOW_CHAT_DELETE_DIALOG = "is_show_chat_delete_dialog";
	String IS_SHOW_INVITE_FRIEND_DIALOG = "is_show_invite_friend_dialog";
	String IS_SHOW_MESSAGE_INVITE_FRIEND_DIALOG = "is_show_message_invite_friend_dialog";
	String IS_ALREADY_SHOW_MESSAGE_DIALOG = "is_already_message_dialog_show";


	// logged in user profile   
	String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";
	String QUESTION_TYPE = "question_type";
	String FB_ID = "id";
	String USER_ID = "User_id";
	String GCM_REG_ID = "gcm_id"; // gcm = Google cloud messaging 
	String USER_NAME = "user_name";
	/**
	 * Begins with '?', so it fits onto the end of a URL that has no query yet.
	 */
	String PROFILE_IMAGE_TYPE = "?type=large";
	String PROFILE_PIC_URL = "profile_pic_url"; // key is used to store the preferences
	String BIRTHDAY = "birthday";
	String EMAIL = "mail_id";
	String GENDER = "gender";
	String USER_TYPE = "user_type"; // type of user businessman/normal
	String IS_LOG_IN = "is_login";
	String IS_USER_REGISTERED_SUCCESSFULLY = "is_user_registered_successfully";

	String SHARED_TEXT = "shared_text";
	String LOGIN_DETAILS = "login_details";
	
	String PROFILE_USER_ID = "profile_user_id";

	String ACTIVITY_TITLE = "activity_title";

	String ACTIVITY_TYPE = "activity_type";

	/**
	 * Ten records per page; WatchingFragment's URLs ask for 50 and do not use this value.
	 */
	int FEED_PAGE_RECORDS = 10;//number of records in a page 
	
	String PROFILE_EDIT_ITEM_TEXT = "profile_edit_item_text";
	
	String UPDATE_ITEM_INDEX = "update_item_index";
    String IS_BUSINESS = "is_business_app";

	String LOCALITY = "locality";
	int REQUEST_CODE_CAMERA   = 120;
	int REQUEST_CODE_GALLERY  = 100;
	String SHOW_INVITE_DIALOG_COUNT = "show_invite_friend_dialog_count";

	String SENDER_ID = "YOUR_GCM_SENDER_ID";
    String PLAY_STORE_URL = "https://play.google.com/store/apps/details?id=in.welrator";

	String NEW_LAT = "new_lat";
	String NEW_LONG = "new_long";
	String ATTACHMENT_IMAGE_URL = "attachment_image_url";

    String ACTION_NEW_MESSAGE = "NEW_MESSAGE_RECEIVED";

    String ACTION_NEW_MESSAGE_UPDATE_CHAT_BOX = "NEW_MESSAGE_UPDATE_CHAT_BOX";

    String ACTION_NEW_MESSAGE_UPDATE_HOME_SCREEN = "NEW_MESSAGE_UPDATE_HOME_SCREEN";

    String ACTION_UPDATE_LOCATION2 = "LOCATION_UPDATED2";

	String ACTION_UPVOTE_ANSWER = "ACTION_UPVOTE_ANSWER";

	/**
	 * The value is "GET_MORE_ANSWER", not the field name, so filters must match that string.
	 */
	String ACTION_POST_ANSWER = "GET_MORE_ANSWER";

	String ACTION_NEW_QUESTION = "NEW_QUESTION_POSTED";
	/**
	 * The value is "ACTION_DELETE_BROADCAST", which differs from the field name; receivers match
	 * on the value.
	 */
	String ACTION_DELETE_NOTIFICATION = "ACTION_DELETE_BROADCAST";

	int QUES_TEXT_LENGTH = 100;

	String USER_DOB = "user_dob";

    String NOTIFICATION_SOUND = "notification_sound";
    String IS_EDIT_QUESTION = "is_edit_question";

	String USER_ADDRESS = "user_address";

	/**
	 * WatchingFragment opens this preferences file in MODE_PRIVATE.
	 */
	String APP_PREF = "welrator_pref";

	String IS_EDIT_ACTIVITY = "is_edit_activity";

	String IS_APP_FIRST_LAUNCH = "is_app_first_launch";

	String USER_DATA = "user_data";

	String SHARE_LINK = "share_link";
}
