package it.mediaset.lab.player.kit.internal.feed;

/**
 * Part of a listing of the now/next feed (NowNextResult), read from JSON by Gson.
 */
public class TuningInstruction {
}
