package com.vimedia.ad.common;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/** Stand-in for the host ad framework's ad container, not its code: an activity's content. */
public class ADContainer {
    private final Activity activity;

    public ADContainer(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /** Adds the view, with its own layout params if it has them, to the activity's content. */
    public void addADView(View view, String type) {
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
    }
}
