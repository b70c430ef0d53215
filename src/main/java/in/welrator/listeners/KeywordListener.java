/*
 * Declares one no-argument callback, onEmptyList, that returns nothing.
 */
package in.welrator.listeners;

public interface KeywordListener
{
	public void onEmptyList();
}
