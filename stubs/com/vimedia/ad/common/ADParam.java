package com.vimedia.ad.common;

import android.util.Log;

import com.vimedia.ad.nat.NativeAdData;

import java.util.Map;

/**
 * Stand-in for the host ad framework's ad request, not its code: holds one request, its status
 * and result, and tells every ADManager callback of each change.
 */
public class ADParam {
    public static final int ADItemStaus_Idle = 0;
    public static final int ADItemStaus_Loading = 1;
    public static final int ADItemStaus_LoadSuccess = 2;
    public static final int ADItemStaus_LoadFail = 3;
    public static final int ADItemStaus_Opening = 4;
    public static final int ADItemStaus_Opened = 5;
    public static final int ADItemStaus_Closed = 6;

    /** The launch splash's events, which have no param. */
    public enum EVENTStatus { CLOSE, LOADFAIL, SHOW, CLICKED, LOADDATA, SELFSHOW, LOADSUCC }

    private final int id;
    private final String type;
    private final String code;
    private final String openType;
    private final String positionName;
    private final Map<String, String> params;
    private int status = ADItemStaus_Idle;
    private ADError error;
    private NativeAdData nativeData;

    public ADParam(int id, String type, String code, String openType, String positionName, Map<String, String> params) {
        this.id = id;
        this.type = type;
        this.code = code;
        this.openType = openType;
        this.positionName = positionName;
        this.params = params;
        ADManager.getInstance().params.add(this);
    }

    /** Logs a launch splash event under the tag "splashTrack". */
    public static void splashTrack(String sdk, EVENTStatus status, String code) {
        Log.i("splashTrack", sdk + " " + status + " " + code);
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getOpenType() {
        return openType;
    }

    public String getPositionName() {
        return positionName;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /** The value under key, or "" when there is none. */
    public String getValue(String key) {
        String value = params.get(key);
        return value == null ? "" : value;
    }

    public String getTradeId() {
        return getValue("tradeId");
    }

    public String getSid() {
        return getValue("sid");
    }

    public int getStatus() {
        return status;
    }

    /** The last load or open failure, or null. */
    public ADError getError() {
        return error;
    }

    public NativeAdData getNativeData() {
        return nativeData;
    }

    private void setStatus(int status) {
        if (this.status != status) {
            this.status = status;
            for (ADManager.ADParamCallback callback : ADManager.getInstance().callbacks()) {
                callback.onStatusChanged(this, status);
            }
        }
    }

    public void startLoad() {
        setStatus(ADItemStaus_Loading);
    }

    public void onDataLoaded() {
        setStatus(Math.max(status, ADItemStaus_Loading));
    }

    public void setStatusLoadSuccess() {
        setStatus(ADItemStaus_LoadSuccess);
    }

    public void setStatusLoadFail(String code, String msg) {
        setStatusLoadFail(code, msg, "", "");
    }

    public void setStatusLoadFail(String code, String msg, String sdkCode, String sdkMsg) {
        error = new ADError(code, msg, sdkCode, sdkMsg);
        setStatus(ADItemStaus_LoadFail);
    }

    public void setNativeDataLoadSuccess(NativeAdData data) {
        nativeData = data;
        setStatus(ADItemStaus_LoadSuccess);
        for (ADManager.ADParamCallback callback : ADManager.getInstance().callbacks()) {
            callback.onNativeLoaded(this);
        }
    }

    public void onADShow() {
        setStatus(ADItemStaus_Opened);
    }

    public void onADReward() {
        Log.i("ADParam", "reward for " + id);
    }

    public void onClicked() {
        for (ADManager.ADParamCallback callback : ADManager.getInstance().callbacks()) {
            callback.onClicked(this);
        }
    }

    public void openSuccess() {
        openResult(ADDefine.ADResult.success);
    }

    public void openFail(String code, String msg) {
        openFail(code, msg, "", "");
    }

    public void openFail(String code, String msg, String sdkCode, String sdkMsg) {
        error = new ADError(code, msg, sdkCode, sdkMsg);
        openResult(ADDefine.ADResult.failure);
    }

    private void openResult(ADDefine.ADResult result) {
        for (ADManager.ADParamCallback callback : ADManager.getInstance().callbacks()) {
            callback.onOpenResult(this, result, result == ADDefine.ADResult.success ? null : error);
        }
    }

    public void setStatusClosed() {
        setStatus(ADItemStaus_Closed);
    }
}
