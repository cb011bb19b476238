/*
 * Only the position id can be read back; width, video policy, refresh interval, timeout, title,
 * description and orientation are stored without use, so setting them changes nothing in these
 * stubs.
 */
package com.vivo.mobilead.unified.base;

/** Stand-in for the vivo ad SDK, not its code: the request of one ad position. */
public class AdParams {
    private final String positionId;
    private final int nativeExpressWidth;
    private final int videoPolicy;
    private final int refreshIntervalSeconds;
    private final int fetchTimeout;
    private final String appTitle;
    private final String appDesc;
    private final int splashOrientation;

    private AdParams(Builder builder) {
        positionId = builder.positionId;
        nativeExpressWidth = builder.nativeExpressWidth;
        videoPolicy = builder.videoPolicy;
        refreshIntervalSeconds = builder.refreshIntervalSeconds;
        fetchTimeout = builder.fetchTimeout;
        appTitle = builder.appTitle;
        appDesc = builder.appDesc;
        splashOrientation = builder.splashOrientation;
    }

    public String getPositionId() {
        return positionId;
    }

    public static class Builder {
        private final String positionId;
        private int nativeExpressWidth;
        private int videoPolicy;
        private int refreshIntervalSeconds;
        private int fetchTimeout;
        private String appTitle;
        private String appDesc;
        private int splashOrientation;

        public Builder(String positionId) {
            this.positionId = positionId;
        }

        public Builder setNativeExpressWidth(int width) {
            nativeExpressWidth = width;
            return this;
        }

        public Builder setVideoPolicy(int policy) {
            videoPolicy = policy;
            return this;
        }

        public Builder setRefreshIntervalSeconds(int seconds) {
            refreshIntervalSeconds = seconds;
            return this;
        }

        public Builder setFetchTimeout(int timeoutMs) {
            fetchTimeout = timeoutMs;
            return this;
        }

        public Builder setAppTitle(String title) {
            appTitle = title;
            return this;
        }

        public Builder setAppDesc(String desc) {
            appDesc = desc;
            return this;
        }

        public Builder setSplashOrientation(int orientation) {
            splashOrientation = orientation;
            return this;
        }

        public AdParams build() {
            return new AdParams(this);
        }
    }
}
