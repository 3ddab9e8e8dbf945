/*
 * Callback pair reporting a string on success or a bare failure.
 */
package it.mediaset.meteo.request;

public interface FollowMeteoServiceListener {

	void onSuccess(String string);
	void onError();

}
