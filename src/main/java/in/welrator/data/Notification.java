/*
 * Gathers the fields a notification payload may carry, from group and question details to answer
 * data, sender info and app version data, so Gson can fill one class for each payload; keys a
 * payload lacks stay null or false.
 */
package in.welrator.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Notification implements Serializable {
    @SerializedName("group_name")
    public String groupName;
    @SerializedName("group_id")
    public String groupId;
    @SerializedName("question_text")
    public String questionText;
    @SerializedName("question_id")
    public String questionId;
    @SerializedName("question_type")
    public String questionType;
    /**
     * anonymous is a primitive boolean, so a missing key reads as false.
     */
    @SerializedName("anonymous")
    public boolean anonymous;
    @SerializedName("user_id")
    public String userId;
    @SerializedName("question_user_id")
    public String questionUserId;
    @SerializedName("user_name")
    public String userName;
    @SerializedName("user_pic")
    public String userProfilePic;
    @SerializedName("message")
    public String message;
    @SerializedName("payload_message")
    public String payloadMessage;
    @SerializedName("address")
    public String address;
    @SerializedName("answer_text")
    public String answerText;
    @SerializedName("answer_type")
    public String answerType;
    @SerializedName("user_type")
    public String userType;
    /**
     * versionCode and isMandatory arrive as strings, so callers parse them before comparing
     * numbers or testing truth.
     */
    @SerializedName("versionName")
    public String versionName;
    @SerializedName("versionCode")
    public String versionCode;
    @SerializedName("isMandatory")
    public String isMandatory;
    @SerializedName("receiving_user_id")
    public String receiving_user_id;
}
