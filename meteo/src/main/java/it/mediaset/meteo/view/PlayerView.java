/*
 * A VideoView that registers itself as its own prepared, completion and error listener. It applies
 * a stored volume to the MediaPlayer once the player is ready. A caller's prepared listener is
 * kept and called afterwards. mute and unmute change the volume at any time, with the value reused
 * when the next player is prepared.
 */
package it.mediaset.meteo.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

public class PlayerView extends VideoView implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	
	private MediaPlayer mediaPlayer;
	private MediaPlayer.OnPreparedListener mOnPreparedListener;
	/**
	 * Applied in onPrepared, so volume set before playback starts is not lost.
	 */
	private float volume = 0.5f;	

	public PlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnPreparedListener(this);
		super.setOnCompletionListener(this);
		super.setOnErrorListener(this);
	}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		mediaPlayer = mp;
		if (mediaPlayer != null) {			
			mediaPlayer.setVolume(volume, volume);
		}	
		if (mOnPreparedListener!=null) {
			mOnPreparedListener.onPrepared(mp);
		}
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		
	}
	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning true marks the error as handled, so the player does not go on to call
		// onCompletion.
		return true;
	}
	
	@Override
	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        // Kept here instead of being passed to the base view, because this view must stay the real
        // listener in order to apply the volume first.
        mOnPreparedListener = l;
    }	
	
	public void mute() {
		setVolume(0);
	}
	
	public void unmute() {
		setVolume(100);
	}
	
	private void setVolume(int value) {
		int numberAttenuationVolume = 100 - value;
		// A log curve maps the 0–100 scale to a gain. 0 gives 1 − ln100/ln100 = 0, and 100 gives
		// attenuation 0 and gain 1. 50 gives about 1 − 0.85 = 0.15.
		volume = (float) (1 - ((numberAttenuationVolume > 0 ? Math.log(numberAttenuationVolume) : 0.0) / Math.log(100)));
		if (mediaPlayer != null)
			mediaPlayer.setVolume(volume, volume);
	}
}
