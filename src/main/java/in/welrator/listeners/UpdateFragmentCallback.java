/*
 * Declares two no-argument callbacks that every implementer must provide.
 */
package in.welrator.listeners;

public interface UpdateFragmentCallback
{
	public void updateFragment();
	public void updateFragmentSettings();
}
