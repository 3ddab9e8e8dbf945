/*
 * Forwards each connectivity broadcast to RTIConfig, which checks the network state and may start
 * a configuration download.
 */
package it.mediaset.archetype.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ConnectivityChangeReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		RTIConfig.checkConnectivityState(context);
	}
}
