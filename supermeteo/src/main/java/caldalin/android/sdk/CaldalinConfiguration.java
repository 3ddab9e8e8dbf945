// Stand-in for the Caldalin SDK's CaldalinConfiguration (the analytics SDK's missing part): the track ids and the
// domain the SDK reports to, set through its builder.
package caldalin.android.sdk;

import java.util.ArrayList;
import java.util.List;

public class CaldalinConfiguration {
    private final List<String> trackIds;
    private final String trackDomain;
    private final boolean migration;

    private CaldalinConfiguration(Builder builder) {
        trackIds = builder.trackIds;
        trackDomain = builder.trackDomain;
        migration = builder.migration;
    }

    public static class Builder {
        private final List<String> trackIds;
        private final String trackDomain;
        private boolean migration;

        public Builder(List<String> trackIds, String trackDomain) {
            this.trackIds = new ArrayList<>(trackIds);
            this.trackDomain = trackDomain;
        }

        public Builder enableMigration() {
            migration = true;
            return this;
        }

        public CaldalinConfiguration build() {
            return new CaldalinConfiguration(this);
        }
    }
}
