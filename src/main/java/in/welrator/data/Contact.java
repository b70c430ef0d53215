/*
 * Holds one key/value pair of a contact list, mapped by Gson from the "key" and "value" fields.
 */
package in.welrator.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Contact implements Serializable {
	@SerializedName("key")
	public String	ansTypeKey;
	@SerializedName("value")
	public String	ansTypeValue;

}
