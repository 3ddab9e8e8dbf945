/*
 * Holds the text, cover URL and two timing values used by the getters below; only bingeTimeAt can
 * change after construction.
 */
package it.mediaset.lab.player.kit.internal.skin.model;

public class BingeInfo {
    private String title;
    private String coverUrl;
    private Long bingeTimeAt;
    private String description;
    private Long currentVodDuration;

    public BingeInfo(String title, String coverUrl, String description, Long bingeTimeAt, Long currentVodDuration) {
        this.title = title;
        this.coverUrl = coverUrl;
        this.bingeTimeAt = bingeTimeAt;
        this.description = description;
        this.currentVodDuration = currentVodDuration;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public Long getBingeTimeAt() {
        return bingeTimeAt;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the stored duration times 1000, so a stored 60 reads as 60000.
     */
    public Long getCurrentVodDuration() {
        return currentVodDuration * 1000L;
    }

    /**
     * Uses the absolute bingeTimeAt against the scaled duration: -15000 or 15000 with a stored
     * duration of 60 gives 15000*100/60000 = 25.0.
     */
    public double getPercentageOffsetFromDuration() {
        return Math.abs(bingeTimeAt) * 100 / getCurrentVodDuration();
    }

    public void setBingeTimeAt(Long bingeTimeAt) {
        this.bingeTimeAt = bingeTimeAt;
    }
}
