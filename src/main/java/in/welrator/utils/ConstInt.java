/*
 * Seven int constants with values 1 through 7: six activity kinds, then one posts request code.
 */
package in.welrator.utils;

public interface ConstInt
{
    int ACTIVITY_EVENTS = 1;
    int ACTIVITY_QUERY 	= 2;
	int ACTIVITY_REVIEW = 3;
	int ACTIVITY_MISC   = 4;
	int ACTIVITY_NEWS   = 5;
	int ACTIVITY_GOSSIP = 6;
	int REQUEST_CODE_POSTS = 7;
}
