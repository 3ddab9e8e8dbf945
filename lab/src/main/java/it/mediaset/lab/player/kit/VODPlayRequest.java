/*
 * Built only through Builder, since the constructor is private; build() passes on whatever guid
 * was last set (null if programGuid() was never called) and can be called again to make more
 * requests.
 */
package it.mediaset.lab.player.kit;

/**
 * Request to play one on-demand content, named by its program guid.
 */
public class VODPlayRequest extends PlayRequest {
    private final String programGuid;

    private VODPlayRequest(String programGuid) {
        this.programGuid = programGuid;
    }

    public String programGuid() {
        return programGuid;
    }

    public static class Builder {
        private String programGuid;

        public Builder programGuid(String programGuid) {
            this.programGuid = programGuid;
            return this;
        }

        public VODPlayRequest build() {
            return new VODPlayRequest(programGuid);
        }
    }
}
