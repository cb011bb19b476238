package com.vimedia.ad.nat;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.vimedia.ad.common.ADParam;

import java.util.List;

/** Stand-in for the host framework's native ad data, not its code: what an adapter loaded. */
public class NativeAdData extends NativeData {
    private String renderType;
    private View mediaView;
    private Object data;
    private List<String> imageList;
    private Bitmap adLogo;
    private String iconBitmapUrl;
    private String title;
    private String desc;
    private String buttonText;

    public NativeAdData(Context context, ADParam adParam) {
    }

    public void setRenderType(String renderType) {
        this.renderType = renderType;
    }

    public String getRenderType() {
        return renderType;
    }

    public void setMediaView(View mediaView) {
        this.mediaView = mediaView;
    }

    public View getMediaView() {
        return mediaView;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setAdLogo(Bitmap adLogo) {
        this.adLogo = adLogo;
    }

    public Bitmap getAdLogo() {
        return adLogo;
    }

    public void setIconBitmapUrl(String iconBitmapUrl) {
        this.iconBitmapUrl = iconBitmapUrl;
    }

    public String getIconBitmapUrl() {
        return iconBitmapUrl;
    }

    public void setTittle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getButtonText() {
        return buttonText;
    }
}
