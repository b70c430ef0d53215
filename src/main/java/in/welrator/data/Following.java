/*
 * Identifies a followed user by id and email; equality and hashing use email alone, so entries
 * with different ids but equal emails count as one in sets and maps.
 */
package in.welrator.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Following implements Serializable {
	@SerializedName("user_id")
	public String	id;
	@SerializedName("email")
	public String	email;

	@Override
	public boolean equals(Object obj) {
		// Classes must match exactly, so no subclass instance equals a Following.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		final Following other = (Following) obj;
		if (((this.email == null) ? (other.email != null) : !this.email.equals(other.email))) {
			return false;
		}
		return true;
	}

	/**
	 * Uses email alone, as equals does.
	 */
	@Override
	public int hashCode() {

		int hash = 3;
		// A null email hashes as 53 * 3 + 0 = 159.
		hash = 53 * hash + (this.email != null ? this.email.hashCode() : 0);
		return hash;
	}
}
