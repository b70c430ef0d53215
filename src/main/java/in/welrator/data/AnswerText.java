/*
 * Groups the fields that different answer contents fill: a text, an address with lat and lon, a
 * name with key/value contacts, link preview data and an image url; Gson leaves unlisted keys at
 * their defaults.
 */
package in.welrator.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AnswerText implements Serializable {
	@SerializedName("text")
	public String				ansTypeText;
	@SerializedName("address")
	public String				ansTypeAddress;
	/**
	 * lon and lat are primitive doubles, so a missing key leaves 0.0, not null.
	 */
	@SerializedName("lon")
	public double				ansTypelon;
	@SerializedName("lat")
	public double				ansTypelat;
	@SerializedName("name")
	public String				ansTypeContactName;
	@SerializedName("contacts")
	public ArrayList<Contact>	ansTypeContact;
	@SerializedName("preview_title")
	public String				previewTitle;
	@SerializedName("preview_url")
	public String				previewUrl;
	@SerializedName("preview_pic_url")
	public String				previewPicUrl;
	@SerializedName("preview_description")
	public String				previewDescription;
	@SerializedName("image_url")
	public String				imageUrl;
}
