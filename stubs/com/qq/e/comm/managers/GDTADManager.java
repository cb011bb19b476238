/** Stand-in for the GDT ad SDK, not its code: the SDK's entry point, which keeps the app's context and id. */
package com.qq.e.comm.managers;

import android.content.Context;

public final class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();

    private Context context;
    private String appId;

    private GDTADManager() {
    }

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    /** Stores the context and app id; true when the app id is not empty. */
    public boolean initWith(Context context, String appId) {
        this.context = context;
        this.appId = appId;
        return appId != null && !appId.isEmpty();
    }
}
