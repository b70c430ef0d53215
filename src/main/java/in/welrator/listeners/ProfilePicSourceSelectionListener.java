package in.welrator.listeners;

//This interface is used to return back the result
//when user selects a choice for for its profile picture

//@param - int source - user selected source value

public interface ProfilePicSourceSelectionListener
{
	/**
	 * source is the value of the choice the user selected.
	 */
	public void profilePicSourceSelected(int source);
}
