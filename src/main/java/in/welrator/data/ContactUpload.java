/*
 * Wraps one email address so Gson writes it as an object with a single "email" key.
 */
package in.welrator.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContactUpload implements Serializable {
	@SerializedName("email")
	public String	email;

	public ContactUpload(String email) {
		this.email = email;
	}

}
