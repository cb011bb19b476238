package com.vivo.ad.video;

/** Stand-in for the vivo ad SDK, not its code: hears what a rewarded video ad does. */
public interface VideoAdListener {
    void onAdLoad();

    void onAdFailed(String msg);

    void onNetError(String msg);

    void onFrequency();

    void onRequestLimit();

    void onVideoCached();

    void onVideoStart();

    void onVideoCompletion();

    void onRewardVerify();

    void onVideoError(String msg);

    void onVideoClose(int position);

    void onVideoCloseAfterComplete();
}
