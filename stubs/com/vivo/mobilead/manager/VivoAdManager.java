/*
 * Init ignores the application and succeeds whenever the media id is non-empty, reporting through
 * AdServer.post; a null callback skips all.
 */
package com.vivo.mobilead.manager;

import android.app.Application;

import adserver.AdServer;

import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;

/** Stand-in for the vivo ad SDK, not its code: inits the SDK, which needs a media id. */
public class VivoAdManager {
    private static VivoAdManager instance;
    private boolean repairNavigationBar;

    public static VivoAdManager getInstance() {
        if (instance == null) {
            instance = new VivoAdManager();
        }
        return instance;
    }

    public void init(Application application, final VAdConfig config, final VInitCallback callback) {
        AdServer.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                String mediaId = config == null ? null : config.getMediaId();
                if (mediaId == null || mediaId.isEmpty()) {
                    callback.failed(new VivoAdError(1, "media id is empty"));
                } else {
                    callback.suceess();
                }
            }
        }, 0);
    }

    public void repairNavigationBar(boolean repair) {
        repairNavigationBar = repair;
    }
}
