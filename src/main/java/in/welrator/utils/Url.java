/*
 * Holds every server endpoint as a string constant made by appending a path to one base address,
 * so the base changes in a single place. Interface fields are implicitly public, static and final,
 * and these concatenations are compile-time constants. Most values are complete endpoints. A few
 * end in an open query key that callers finish with a value.
 */
package in.welrator.utils;

/**
 * @purpose Contains all URl required
 */
public interface Url {
    /**
     * Carries the scheme, host, port and API version path; every constant below starts with it.
     */
    String BASE_URL = "https://api.service.example:8081/welrator_v1";
    String GCM_REGISTRATION_URL = BASE_URL + "/update/user/gcm";
    String CREATE_USER_URL = BASE_URL + "/create/user";
    String UPDATE_BASIC_INFO = BASE_URL + "/edit/basicinfo";
    String UPDATE_INTERESTS = BASE_URL + "/edit/interests";


    /**
     * Same path as REMOVE_PROFILE_PIC below.
     */
    String DELETE_PROFILE_PIC_URL = BASE_URL + "/user/pic/delete";

    /**
     * Same path as EDIT_DESCRIPTION below.
     */
    String POST_BIO_URL = BASE_URL + "/edit/bio";
    /**
     * Ends with an empty user_id value that callers fill in: id 42 yields the base plus
     * /get/user/details/id?user_id=42.
     */
    String URL_USER_DETAILS = BASE_URL + "/get/user/details/id?user_id=";
    /**
     * Callers append the email address after the equals sign.
     */
    String USER_DETAIL_BY_EMAIL = BASE_URL + "/get/user/details/email?email=";
    /**
     * Callers append the other user's id, as with URL_USER_DETAILS.
     */
    String OTHER_USER_DETAILS = BASE_URL + "/get/user/details/id/other?user_id=";
    String POST_ANSWER_URL = BASE_URL + "/create/answer";
    String SELF_POST_LIST = BASE_URL + "/user/questions";
    String USER_POST_LIST = BASE_URL + "/user/questions/other";
    String EDIT_ANSWER_URL = BASE_URL + "/edit/answer";
    String DELETE_ANSWER_URL = BASE_URL + "/delete/answer";
    String FOLLOW_USER = BASE_URL + "/user/follow";
    String UNFOLLOW_USER = BASE_URL + "/user/unfollow";
    String LIKE_USER = BASE_URL + "/user/like";
    String UNLIKE_USER = BASE_URL + "/user/unlike";
    String MUTE_USER = BASE_URL + "/user/mute";
    String UNMUTE_USER = BASE_URL + "/user/unmute";
    String EDIT_KEYWORDS = BASE_URL + "/edit/keywords";
    String EDIT_NAME = BASE_URL + "/edit/name";
    String EDIT_EMAIL = BASE_URL + "/edit/email";
    /**
     * Same path as UPLOAD_PROFILE_PIC_URL. The multipart upload in RequestUtils posts to
     * UPLOAD_PIC instead.
     */
    String EDIT_PROFILE_PIC = BASE_URL + "/edit/pic";
    String UPLOAD_PIC = BASE_URL + "/user/pic/upload";
    String EDIT_DESCRIPTION = BASE_URL + "/edit/bio";
    String LOCALITY_LIST = BASE_URL + "/group/list";
    String JOIN_LOCALITY = BASE_URL + "/join/group";
    String LEAVE_LOCALITY = BASE_URL + "/leave/group";
    String MY_FOLLOWING = BASE_URL + "/user/followings";
    String OTHER_FOLLOWING = BASE_URL + "/user/followings/other";
    String MY_FOLLOWERS = BASE_URL + "/user/followers";
    String OTHER_FOLLOWERS = BASE_URL + "/user/followers/other";
    /**
     * Target of RequestUtils.uploadContactRequest, which posts a raw JSON body rather than form
     * fields.
     */
    String UPLOAD_CONTACT = BASE_URL + "/contacts/upload";
    String NEARBY_USERS = BASE_URL + "/user/nearby";
    String NEARBY_LOCALITY = BASE_URL + "/group/nearby";
    String NEARBY_GROUPS = BASE_URL + "/group/nearby/list";
    String MY_GROUPS = BASE_URL + "/group/list/user";
    String LOCALITY_FEED = BASE_URL + "/group/feed";
    /**
     * Also ends in an open user_id value for the caller to fill in.
     */
    String FAQ_URL = BASE_URL + "/faq?user_id=";
    /**
     * Target of RequestUtils.bulkFollowRequest, which also posts raw JSON.
     */
    String BULK_FOLLOW = BASE_URL + "/user/bulk/follow";
    /**
     * Qualified with Url, but identical in value to EDIT_PROFILE_PIC.
     */
    String UPLOAD_PROFILE_PIC_URL = Url.BASE_URL + "/edit/pic";
    /**
     * Has no query key, unlike the id and email lookups above.
     */
    String URL_PHONE = BASE_URL + "/get/user/details/phone";
    /**
     * RequestUtils.votePost posts question_id, user_id and isUpvote here; unVotePost sends only
     * the two ids to UNVOTE_POST.
     */
    String UPVOTE_POST = BASE_URL + "/create/vote/question";
    String UNVOTE_POST = BASE_URL + "/delete/vote/question";
    String VOTE_URL = BASE_URL + "/create/vote/answer";
    String UN_VOTE_URL = BASE_URL + "/delete/vote/answer";
    String POST_QUESTION = BASE_URL + "/create/question";
    String EDIT_OTHER_CONTACTS = BASE_URL + "/edit/other/contact";
    String EDIT_QUESTION = BASE_URL + "/edit/question";
    String DELETE_QUESTION_URL = BASE_URL + "/delete/question";
    String REPORT_QUESTION_URL = BASE_URL + "/report/question";
    String LOCALITY_DETAILS = BASE_URL + "/group/details";
    String LOCALITY_MEMBERS = BASE_URL + "/group/members";
    String WATCH_QUESTION_URL = BASE_URL + "/follow/question";
    String UNWATCH_QUESTION_URL = BASE_URL + "/unfollow/question";
    String REDEEM_DEAL = BASE_URL + "/redeem/deal";
    String REDEEM = BASE_URL + "/redeem";
    String REGISTER_BUSINESS = BASE_URL + "/create/business";
    String CREATE_LOCALITY = BASE_URL + "/create/group";
    String POST_LOCATION = BASE_URL + "/update/user/location";
    String SEND_MESSAGE = BASE_URL + "/create/message";
    String LOAD_HISTORY = BASE_URL + "/get/message/history";
    String CHAT_LIST = BASE_URL + "/message/list";
    String DELETE_CHAT = BASE_URL + "/delete/message/history";
    String REMOVE_PROFILE_PIC = BASE_URL + "/user/pic/delete";


}
