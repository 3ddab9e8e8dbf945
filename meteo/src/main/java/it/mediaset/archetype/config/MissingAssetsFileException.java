/*
 * Checked exception that reports the bundled JSON configuration file could not be opened.
 */
package it.mediaset.archetype.config;

public class MissingAssetsFileException extends Exception
{
	public MissingAssetsFileException(String message)
	{
		super(message);
	}
}
