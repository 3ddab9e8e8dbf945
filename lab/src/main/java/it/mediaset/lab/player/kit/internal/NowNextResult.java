/*
 * Models a reply that describes the listing on air now and the one after it, together with a
 * tuning instruction, a time string and a raw stations JSON object. @SerializedName ties each
 * field to its JSON key, and @Expose marks the field for Gson when Gson filters on that
 * annotation. CurrentListing and NextListing both extend the abstract Listing, which holds the
 * shared schedule fields; only CurrentListing adds restart and recording data. All fields are
 * public and final, so callers read them directly and cannot reassign them.
 */
package it.mediaset.lab.player.kit.internal;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.mediaset.lab.player.kit.internal.feed.ProgramAvailability;
import it.mediaset.lab.player.kit.internal.feed.TuningInstruction;

public class NowNextResult {

    @SerializedName("currentListing")
    @Expose
    public final CurrentListing currentListing;

    @SerializedName("nextListing")
    @Expose
    public final NextListing nextListing;

    @SerializedName("tuningInstruction")
    @Expose
    public final TuningInstruction tuningInstruction;

    /**
     * Kept as raw text; nothing in this class parses it.
     */
    @SerializedName("time")
    @Expose
    public final String time;

    /**
     * Left as an untyped JsonObject, so its keys are not mapped to any class here.
     */
    @SerializedName("stations")
    @Expose
    public final JsonObject stations;

    public NowNextResult(CurrentListing currentListing, NextListing nextListing, TuningInstruction tuningInstruction, String time, JsonObject stations) {
        this.currentListing = currentListing;
        this.nextListing = nextListing;
        this.time = time;
        this.tuningInstruction = tuningInstruction;
        this.stations = stations;
    }

    /**
     * Uses each listing's own toString. NextListing has no override, so it prints only the default
     * class-and-hash form, and CurrentListing prints just its restart and recording fields, not
     * the ones it inherits from Listing.
     */
    @Override
    public String toString() {
        return "NowNextResult{" +
                "currentListing=" + currentListing +
                ", nextListing=" + nextListing +
                ", tuningInstruction=" + tuningInstruction +
                ", time='" + time + '\'' +
                ", stations=" + stations +
                '}';
    }

    /**
     * An inner, non-static class, so building one with new needs an enclosing NowNextResult
     * instance.
     */
    public class CurrentListing extends Listing {
        @SerializedName("restartUrl")
        @Expose
        public final String restartUrl;
        @SerializedName("recordingStartTime")
        @Expose
        public final Long recordingStartTime;
        @SerializedName("recordingEndTime")
        @Expose
        public final Long recordingEndTime;
        @SerializedName("restartOffset")
        @Expose
        public final Long restartOffset;
        /**
         * The $ is legal in a Java identifier, so the field keeps the JSON key's exact spelling.
         */
        @SerializedName("mediasetlisting$epgChannelPool")
        @Expose
        public final String mediasetlisting$epgChannelPool;

        /**
         * restartUrl and recordingStartTime go both to the Listing constructor and into this
         * class's own fields, so they survive here even though Listing drops them.
         * recordingEndTime, restartOffset and the channel pool exist only in this class.
         */
        public CurrentListing(String id, String guid, Long startTime, Long endTime, ProgramAvailability program, Boolean mediasetlisting$restartAllowed, String mediasetlisting$trafficLight, String restartUrl, String programId, Long recordingStartTime, Long recordingEndTime, Long restartOffset, String mediasetlisting$parentalRating, String mediasetlisting$epgTitle, String mediasetlisting$epgChannelPool) {
            super(id, guid, startTime, endTime, program, mediasetlisting$restartAllowed, mediasetlisting$trafficLight, restartUrl, programId, recordingStartTime, mediasetlisting$parentalRating, mediasetlisting$epgTitle);
            this.restartUrl = restartUrl;
            this.recordingStartTime = recordingStartTime;
            this.recordingEndTime = recordingEndTime;
            this.restartOffset = restartOffset;
            this.mediasetlisting$epgChannelPool = mediasetlisting$epgChannelPool;
        }

        @Override
        public String toString() {
            return "CurrentListing{" +
                    "restartUrl='" + restartUrl + '\'' +
                    ", recordingStartTime=" + recordingStartTime +
                    ", recordingEndTime=" + recordingEndTime +
                    ", restartOffset=" + restartOffset +
                    '}';
        }
    }

    /**
     * Adds no fields. The restart URL and recording start time it accepts are handed to Listing
     * and kept nowhere.
     */
    public class NextListing extends Listing {

        public NextListing(String id, String guid, Long startTime, Long endTime, ProgramAvailability program, Boolean mediasetlisting$restartAllowed, String mediasetlisting$trafficLight, String restartUrl, String programId, Long recordingStartTime, String mediasetlisting$parentalRating, String mediasetlisting$epgTitle) {
            super(id, guid, startTime, endTime, program, mediasetlisting$restartAllowed, mediasetlisting$trafficLight, restartUrl, programId, recordingStartTime, mediasetlisting$parentalRating, mediasetlisting$epgTitle);
        }
    }

    /**
     * Package-private and abstract, so it is built only through its two subclasses; as an inner
     * class, each instance also holds a reference to its NowNextResult.
     */
    abstract class Listing {
        @SerializedName("id")
        @Expose
        public final String id;
        @SerializedName("guid")
        @Expose
        public final String guid;
        /**
         * The times are boxed Long values, so a missing value stays null rather than becoming 0.
         */
        @SerializedName("startTime")
        @Expose
        public final Long startTime;
        @SerializedName("endTime")
        @Expose
        public final Long endTime;
        @SerializedName("program")
        @Expose
        public final ProgramAvailability program;
        /**
         * A boxed Boolean, so it can be null as well as true or false; unboxing it without a check
         * would throw.
         */
        @SerializedName("mediasetlisting$restartAllowed")
        @Expose
        public final Boolean mediasetlisting$restartAllowed;
        @SerializedName("mediasetlisting$trafficLight")
        @Expose
        public final String mediasetlisting$trafficLight;
        @SerializedName("programId")
        @Expose
        public final String programId;
        @SerializedName("mediasetlisting$parentalRating")
        @Expose
        public final String mediasetlisting$parentalRating;
        @SerializedName("mediasetlisting$epgTitle")
        @Expose
        public final String mediasetlisting$epgTitle;

        // restartUrl and recordingStartTime are accepted but not stored here
        Listing(String id, String guid, Long startTime, Long endTime, ProgramAvailability program, Boolean mediasetlisting$restartAllowed, String mediasetlisting$trafficLight, String restartUrl, String programId, Long recordingStartTime, String mediasetlisting$parentalRating, String mediasetlisting$epgTitle) {
            this.id = id;
            this.guid = guid;
            this.startTime = startTime;
            this.endTime = endTime;
            this.program = program;
            this.mediasetlisting$restartAllowed = mediasetlisting$restartAllowed;
            this.mediasetlisting$trafficLight = mediasetlisting$trafficLight;
            this.programId = programId;
            this.mediasetlisting$parentalRating = mediasetlisting$parentalRating;
            this.mediasetlisting$epgTitle = mediasetlisting$epgTitle;
        }
    }
}
