// Stand-in for the archetype video player's ad position (the player is not in the repository): the type the
// ad callbacks of RTIVideoPlayerListener carry.
package it.mediaset.archetype.videoplayer;

public class RTIVideoPlayerAdsIndexPath {
}
