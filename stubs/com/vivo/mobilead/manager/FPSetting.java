package com.vivo.mobilead.manager;

import android.content.Context;

/** Stand-in for the vivo ad SDK, not its code: keeps the settings it is given. */
public class FPSetting {
    private static FPSetting instance;
    private Context context;
    private String name;
    private boolean enabled;

    public static FPSetting getInstance() {
        if (instance == null) {
            instance = new FPSetting();
        }
        return instance;
    }

    public void init(Context context, String name, boolean enabled) {
        this.context = context;
        this.name = name;
        this.enabled = enabled;
    }
}
