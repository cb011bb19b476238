package com.vivo.ad.video;

/** Stand-in for the vivo ad SDK, not its code: hands a shown video the back, pause, resume. */
public interface ActivityBridge {
    boolean onBackPressed();

    void onPause();

    void onResume();
}
