// Stands in for the GDT ad SDK's VideoOption2 (com.qq.e.ads.nativ.express2): how an express ad's video would play.
package com.qq.e.ads.nativ.express2;

public class VideoOption2 {
    /**
     * Only WIFI is defined here, while the GDT SDK's policy also offers ALWAYS and NEVER.
     */
    public enum AutoPlayPolicy {
        WIFI
    }

    private AutoPlayPolicy autoPlayPolicy;
    private boolean autoPlayMuted;
    private boolean detailPageMuted;
    private int maxVideoDuration;
    private int minVideoDuration;

    public static class Builder {
        private final VideoOption2 option = new VideoOption2();

        public Builder setAutoPlayPolicy(AutoPlayPolicy policy) {
            option.autoPlayPolicy = policy;
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            option.autoPlayMuted = muted;
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            option.detailPageMuted = muted;
            return this;
        }

        public Builder setMaxVideoDuration(int seconds) {
            option.maxVideoDuration = seconds;
            return this;
        }

        public Builder setMinVideoDuration(int seconds) {
            option.minVideoDuration = seconds;
            return this;
        }

        public VideoOption2 build() {
            return option;
        }
    }
}
