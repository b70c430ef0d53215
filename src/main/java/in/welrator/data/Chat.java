/*
 * Wraps a chat reply: a status string plus the list of messages, each mapped by Gson into Message.
 */
package in.welrator.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Chat implements Serializable {
	@SerializedName("status")
	public String				status;
	@SerializedName("messages")
	public ArrayList<Message>	messages;
}
