/** Stand-in for the GDT ad SDK, not its code: how a native ad's video plays, built by its Builder. */
package com.qq.e.ads.cfg;

/**
 * Only stores the chosen settings: nothing here reads them back, so muting, the auto-play policy,
 * the cover image and the progress bar change nothing, unlike the SDK, whose ad video follows
 * them.
 */
public class VideoOption {
    private final boolean autoPlayMuted;
    private final boolean detailPageMuted;
    private final int autoPlayPolicy;
    private final boolean enableDetailPage;
    private final boolean needCoverImage;
    private final boolean needProgressBar;

    private VideoOption(Builder b) {
        autoPlayMuted = b.autoPlayMuted;
        detailPageMuted = b.detailPageMuted;
        autoPlayPolicy = b.autoPlayPolicy;
        enableDetailPage = b.enableDetailPage;
        needCoverImage = b.needCoverImage;
        needProgressBar = b.needProgressBar;
    }

    public static final class Builder {
        private boolean autoPlayMuted;
        private boolean detailPageMuted;
        private int autoPlayPolicy;
        private boolean enableDetailPage;
        private boolean needCoverImage;
        private boolean needProgressBar;

        public Builder setAutoPlayMuted(boolean autoPlayMuted) {
            this.autoPlayMuted = autoPlayMuted;
            return this;
        }

        public Builder setDetailPageMuted(boolean detailPageMuted) {
            this.detailPageMuted = detailPageMuted;
            return this;
        }

        public Builder setAutoPlayPolicy(int autoPlayPolicy) {
            this.autoPlayPolicy = autoPlayPolicy;
            return this;
        }

        public Builder setEnableDetailPage(boolean enableDetailPage) {
            this.enableDetailPage = enableDetailPage;
            return this;
        }

        public Builder setNeedCoverImage(boolean needCoverImage) {
            this.needCoverImage = needCoverImage;
            return this;
        }

        public Builder setNeedProgressBar(boolean needProgressBar) {
            this.needProgressBar = needProgressBar;
            return this;
        }

        public VideoOption build() {
            return new VideoOption(this);
        }
    }
}
