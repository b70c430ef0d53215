package in.welrator.listeners;

import in.welrator.data.User;

//This interface defines the method to be called to get back
//result of user profile details being hit from the server

public interface RequestCompleteListener
{
	/**
	 * Receives the User built from the profile response.
	 */
	public void onProfileRequestComplete(User user);
}
