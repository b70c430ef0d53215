/*
 * Holds the body of a chat message, a text and a picture url, as Gson maps them.
 */
package in.welrator.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChatMessage implements Serializable {
	@SerializedName("text")
	public String		text;
	@SerializedName("pic_url")
	public String		pic_url;
}
