/*
 * Checked exception that reports a malformed bundled JSON configuration file.
 */
package it.mediaset.archetype.config;

public class JsonSyntaxException extends Exception
{
	public JsonSyntaxException(String message)
	{
		super(message);
	}
}
