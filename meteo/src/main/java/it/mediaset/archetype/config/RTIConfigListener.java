/*
 * Callbacks that report whether a remote configuration download succeeded or failed.
 */
package it.mediaset.archetype.config;

public interface RTIConfigListener
{
	public void onDownloadFinished();
	
	public void onDownloadFinishedWithError();
}
