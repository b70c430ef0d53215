/*
 * Holds the content of a post: text, link preview data and an image url under JSON keys, plus
 * review fields for subject, location, rating and time.
 */
package in.welrator.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QuestionText implements Serializable {
    @SerializedName("text")
    public String text;
    @SerializedName("preview_title")
    public String previewTitle;
    @SerializedName("preview_url")
    public String previewUrl;
    @SerializedName("preview_pic_url")
    public String previewPicUrl;
    @SerializedName("preview_description")
    public String previewDescription;
    @SerializedName("image_url")
    public String imageUrl;

    //------------------Review----------
    public String review_about;
    /**
     * This field and the other review fields have no SerializedName, so Gson uses the field names
     * themselves as JSON keys.
     */
    public String lon;
    public String lat;

    public String address;
    public int rating;
    public long time;


}
