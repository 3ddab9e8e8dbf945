/*
 * Holds one channel entry as an immutable value. The constructor stores six fields and the
 * accessors return them unchanged. equals, hashCode and toString all use every field, so two
 * instances with the same values compare equal and hash alike. Any of the five strings may be
 * null.
 */
package it.mediaset.lab.player.kit.internal.feed;

import android.support.annotation.Nullable;

final class AutoValue_Channel extends Channel {
    private final String title;
    private final String callSign;
    private final String thumbnailUrl;
    private final String startTime;
    private final String endTime;
    private final boolean currentChannel;

    /**
     * Stores the arguments as given, with no checks; a null string is kept and later counts as
     * equal only to null.
     */
    AutoValue_Channel(
            @Nullable String title,
            @Nullable String callSign,
            @Nullable String thumbnailUrl,
            @Nullable String startTime,
            @Nullable String endTime,
            boolean currentChannel) {
        this.title = title;
        this.callSign = callSign;
        this.thumbnailUrl = thumbnailUrl;
        this.startTime = startTime;
        this.endTime = endTime;
        this.currentChannel = currentChannel;
    }

    @Nullable
    @Override
    public String title() {
        return title;
    }

    @Nullable
    @Override
    public String callSign() {
        return callSign;
    }

    @Nullable
    @Override
    public String thumbnailUrl() {
        return thumbnailUrl;
    }

    @Nullable
    @Override
    public String startTime() {
        return startTime;
    }

    @Nullable
    @Override
    public String endTime() {
        return endTime;
    }

    @Override
    public boolean currentChannel() {
        return currentChannel;
    }

    @Override
    public String toString() {
        // A null field prints as the text null, not as an empty value.
        return "Channel{"
                + "title=" + title + ", "
                + "callSign=" + callSign + ", "
                + "thumbnailUrl=" + thumbnailUrl + ", "
                + "startTime=" + startTime + ", "
                + "endTime=" + endTime + ", "
                + "currentChannel=" + currentChannel
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        // The same reference returns at once, skipping the field-by-field comparison.
        if (o == this) {
            return true;
        }
        // Accepts any Channel and reads the other side through its accessors, so any Channel with
        // matching values is equal; each string pair matches when both are null or equals holds.
        if (o instanceof Channel) {
            Channel that = (Channel) o;
            return ((this.title == null) ? (that.title() == null) : this.title.equals(that.title()))
                    && ((this.callSign == null) ? (that.callSign() == null) : this.callSign.equals(that.callSign()))
                    && ((this.thumbnailUrl == null) ? (that.thumbnailUrl() == null) : this.thumbnailUrl.equals(that.thumbnailUrl()))
                    && ((this.startTime == null) ? (that.startTime() == null) : this.startTime.equals(that.startTime()))
                    && ((this.endTime == null) ? (that.endTime() == null) : this.endTime.equals(that.endTime()))
                    && (this.currentChannel == that.currentChannel());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts at 1, then for each field in declaration order multiplies by 1000003 and XORs in
        // that field's hash, with null adding 0. Field order matters, and overflow wraps as plain
        // int arithmetic.
        int h = 1;
        h *= 1000003;
        h ^= (title == null) ? 0 : this.title.hashCode();
        h *= 1000003;
        h ^= (callSign == null) ? 0 : this.callSign.hashCode();
        h *= 1000003;
        h ^= (thumbnailUrl == null) ? 0 : this.thumbnailUrl.hashCode();
        h *= 1000003;
        h ^= (startTime == null) ? 0 : this.startTime.hashCode();
        h *= 1000003;
        h ^= (endTime == null) ? 0 : this.endTime.hashCode();
        h *= 1000003;
        // True adds 1231 and false adds 1237, the same values Boolean.hashCode returns.
        h ^= this.currentChannel ? 1231 : 1237;
        return h;
    }

}
