package com.vimedia.ad.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host ad framework's ad manager, not its code: keeps the params the host made
 * and the callbacks that hear of them.
 */
public class ADManager {
    private static ADManager instance;
    final List<ADParam> params = new ArrayList<>();
    private final List<ADParamCallback> callbacks = new ArrayList<>();

    public static ADManager getInstance() {
        if (instance == null) {
            instance = new ADManager();
        }
        return instance;
    }

    public void addADParamCallback(ADParamCallback callback) {
        callbacks.add(callback);
    }

    /** A copy, so a callback may add another while it is told. */
    List<ADParamCallback> callbacks() {
        return new ArrayList<>(callbacks);
    }

    public interface ADParamCallback {
        void onStatusChanged(ADParam adParam, int status);

        void onClicked(ADParam adParam);

        void onOpenResult(ADParam adParam, ADDefine.ADResult result, ADError error);

        void onNativeLoaded(ADParam adParam);
    }
}
