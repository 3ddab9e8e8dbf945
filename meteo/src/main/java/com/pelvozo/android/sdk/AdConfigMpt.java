/*
 * Plain mutable holder of public fields for one ad configuration: state, size, refresh time,
 * corner position and offsets, maximum size, enter and exit animations with durations, a
 * background-refresh flag, strings and duration.
 */
package com.pelvozo.android.sdk;

import java.util.ArrayList;

public class AdConfigMpt {

	public String strState;
	public int nDefault;
	public int nFrequency;

	public int nWidth;
	public int nHeight;

	public int nRefreshTime;

	public String strPositionCorner;
	public int nPositionX;
	public int nPositionY;

	public int nMaxWidth;
	public int nMaxHeight;

	public String strAnimationEnter;
	public String strAnimationExit;

	public double fAnimationEnterDuration;
	public double fAnimationExitDuration;

	public int denyRefreshOnBg;

	public ArrayList<String> arrayMpts;

	public long nDuration;
}
