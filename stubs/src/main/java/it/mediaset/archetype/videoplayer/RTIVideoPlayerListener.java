// Stand-in for the archetype video player's listener (the player is not in the repository): the callbacks a
// screen that hosts an RTIVideoPlayerView implements, with the signatures its implementer gives them.
package it.mediaset.archetype.videoplayer;

import android.view.View;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;

import it.ixnenex.isstreaming.Device;

public interface RTIVideoPlayerListener {
    void rtiVideoPlayerDidTapFullscreen(RTIVideoPlayerView videoPlayerView, View currentView);
    void rtiVideoPlayerDidChangeThresholdState(RTIVideoPlayerView videoPlayerView, RTIVideoPlayerView.RTIVideoPlayerViewThresholdState currentState, RTIVideoPlayerView.RTIVideoPlayerViewThresholdState previousState);
    void rtiVideoPlayerDidTapOnShare(RTIVideoPlayerView rtiVideoPlayerView, View view);
    void rtiVideoPlayerDidTapOnWatchLater(RTIVideoPlayerView rtiVideoPlayerView, View view);
    void rtiVideoPlayerDidTapOnFollow(RTIVideoPlayerView rtiVideoPlayerView, View view);
    void rtiVideoPlayerDidTapOnClose(RTIVideoPlayerView videoPlayerView, View view);
    boolean rtiVideoPlayerCanStartWithPosition(RTIVideoPlayerView rtiVideoPlayerView, double v);
    void rtiVideoPlayerWillStartWithPosition(RTIVideoPlayerView rtiVideoPlayerView, double v);
    void rtiVideoPlayerDidStartWithPosition(RTIVideoPlayerView rtiVideoPlayerView, double v);
    void rtiVideoPlayerPlayingWithPosition(RTIVideoPlayerView rtiVideoPlayerView, double v);
    void rtiVideoPlayerWillPlayWithPosition(RTIVideoPlayerView rtiVideoPlayerView, double v);
    void rtiVideoPlayerDidPlayWithPosition(RTIVideoPlayerView rtiVideoPlayerView, double v);
    void rtiVideoPlayerWillPauseWithPosition(RTIVideoPlayerView rtiVideoPlayerView, double v);
    void rtiVideoPlayerDidPauseWithPosition(RTIVideoPlayerView rtiVideoPlayerView, double v);
    void rtiVideoPlayerWillReplayFromPosition(RTIVideoPlayerView rtiVideoPlayerView, double v);
    void rtiVideoPlayerDidReplayFromPosition(RTIVideoPlayerView rtiVideoPlayerView, double v);
    void rtiVideoPlayerDidStopWithPosition(RTIVideoPlayerView rtiVideoPlayerView, double v);
    void rtiVideoPlayerVideoComplete(RTIVideoPlayerView rtiVideoPlayerView);
    void rtiVideoPlayerContentComplete(RTIVideoPlayerView rtiVideoPlayerView);
    void rtiVideoPlayerLoadingFailed(RTIVideoPlayerView rtiVideoPlayerView);
    void rtiVideoPlayerDidFailedStartOverCellular(RTIVideoPlayerView rtiVideoPlayerView);
    void rtiVideoPlayerDidFailedWithError(RTIVideoPlayerView rtiVideoPlayerView, Exception e);
    void rtiVideoPlayerDidFailedAdWithErrorEvent(RTIVideoPlayerView rtiVideoPlayerView, AdErrorEvent adErrorEvent);
    void rtiVideoPlayerLoadedAdAtIndexPath(RTIVideoPlayerView rtiVideoPlayerView, RTIVideoPlayerAdsIndexPath rtiVideoPlayerAdsIndexPath);
    void rtiVideoPlayerStartedAdAtIndexPath(RTIVideoPlayerView rtiVideoPlayerView, RTIVideoPlayerAdsIndexPath rtiVideoPlayerAdsIndexPath);
    void rtiVideoPlayerDidTapAdAtIndexPath(RTIVideoPlayerView rtiVideoPlayerView, RTIVideoPlayerAdsIndexPath rtiVideoPlayerAdsIndexPath, double v, double v1);
    void rtiVideoPlayerDidStartAdAtIndexPath(RTIVideoPlayerView rtiVideoPlayerView, RTIVideoPlayerAdsIndexPath rtiVideoPlayerAdsIndexPath, double v, double v1);
    void rtiVideoPlayerDidPauseAdAtIndexPath(RTIVideoPlayerView rtiVideoPlayerView, RTIVideoPlayerAdsIndexPath rtiVideoPlayerAdsIndexPath, double v, double v1);
    void rtiVideoPlayerDidResumeAdAtIndexPath(RTIVideoPlayerView rtiVideoPlayerView, RTIVideoPlayerAdsIndexPath rtiVideoPlayerAdsIndexPath, double v, double v1);
    void rtiVideoPlayerPlayingAdAtIndexPath(RTIVideoPlayerView rtiVideoPlayerView, RTIVideoPlayerAdsIndexPath rtiVideoPlayerAdsIndexPath, double v, double v1);
    void rtiVideoPlayerPlayingFirstQuartileAdAtIndexPath(RTIVideoPlayerView rtiVideoPlayerView, RTIVideoPlayerAdsIndexPath rtiVideoPlayerAdsIndexPath);
    void rtiVideoPlayerPlayingMidPointAdAtIndexPath(RTIVideoPlayerView rtiVideoPlayerView, RTIVideoPlayerAdsIndexPath rtiVideoPlayerAdsIndexPath);
    void rtiVideoPlayerPlayingThirdQuartileAdAtIndexPath(RTIVideoPlayerView rtiVideoPlayerView, RTIVideoPlayerAdsIndexPath rtiVideoPlayerAdsIndexPath);
    void rtiVideoPlayerDidCompleteAdAtIndexPath(RTIVideoPlayerView rtiVideoPlayerView, RTIVideoPlayerAdsIndexPath rtiVideoPlayerAdsIndexPath);
    void rtiVideoPlayerDuration(RTIVideoPlayerView rtiVideoPlayerView, double v);
    void rtiVideoPlayerDidStartAdSession(RTIVideoPlayerView rtiVideoPlayerView, int i);
    void rtiVideoPlayerDidStopAdSession(RTIVideoPlayerView rtiVideoPlayerView, int i);
    void rtiVideoPlayerDidConnectToRemoteDevice(Device device);
    void rtiVideoPlayerDidDisconnectFromRemoteDevice(Device device);
    void rtiVideoPlayerDidHidePlayerBars(RTIVideoPlayerView rtiVideoPlayerView);
    void rtiVideoPlayerDidShowPlayerBars(RTIVideoPlayerView rtiVideoPlayerView);
    void rtiVideoPlayerDidTapOnRemoteDevice(RTIVideoPlayerView videoPlayerView, View view);
}
