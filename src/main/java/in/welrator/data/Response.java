/*
 * Generic server reply with a status string and a reason text, as Gson maps them.
 */
package in.welrator.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Response implements Serializable {
	@SerializedName("status")
	public String	status;
	@SerializedName("reason")
	public String	reason;
}
