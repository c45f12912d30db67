// Stands in for the Kuaishou ad SDK's KsScene (com.kwad.sdk.api): an ad slot and its screen orientation.
package com.kwad.sdk.api;

public class KsScene {
    private final long posId;
    private int screenOrientation;

    private KsScene(long posId) {
        this.posId = posId;
    }

    public long getPosId() {
        return posId;
    }

    public static class Builder {
        private final KsScene scene;

        public Builder(long posId) {
            scene = new KsScene(posId);
        }

        public Builder screenOrientation(int orientation) {
            scene.screenOrientation = orientation;
            return this;
        }

        public KsScene build() {
            return scene;
        }
    }
}
