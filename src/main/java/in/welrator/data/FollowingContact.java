/*
 * A User whose equality and hash depend only on the inherited email, so users with the same email
 * collapse together in hash-based collections whatever their other fields hold.
 */
package in.welrator.data;

import java.io.Serializable;

public class FollowingContact extends User implements Serializable {
	public FollowingContact() {

	}

	@Override
	public boolean equals(Object obj) {
		// An exact class match is required, so a plain User with the same email is never equal.
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		final FollowingContact other = (FollowingContact) obj;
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
		hash = 53 * hash + (this.email != null ? this.email.hashCode() : 0);
		return hash;
	}

}
