/*
 * Holds one question and its answer text as Gson maps them.
 */
package in.welrator.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FAQ implements Serializable {
	@SerializedName("question")
	public String	question;
	@SerializedName("answer")
	public String	answer;
}
