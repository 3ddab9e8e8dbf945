/*
 * Hosts the Flutter UI in a fragment-capable activity and adds no behaviour.
 */
package it.ixnenex.supermeteo

import io.flutter.embedding.android.FlutterFragmentActivity

class MainActivity : FlutterFragmentActivity()
