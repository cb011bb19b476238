package com.vimedia.ad.nat;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vimedia.core.common.img.PictureLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host framework's native banner, not its code: a row with the ad's video,
 * image or icon, title, description and button, the click view, and a close control.
 */
public class NativeBannerView extends FrameLayout {
    private CloseClickListener closeClickListener;

    public NativeBannerView(Context context) {
        super(context);
        setBackgroundColor(0xFFFFF8E1);
    }

    public void setClickCloseListener(CloseClickListener closeClickListener) {
        this.closeClickListener = closeClickListener;
    }

    public void renderView(NativeAdData data, boolean showImage, boolean showClose) {
        LinearLayout row = new LinearLayout(getContext());
        if (data.getMediaView() != null && "video".equals(data.getRenderType())) {
            row.addView(data.getMediaView(), new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        } else if (showImage) {
            final ImageView image = new ImageView(getContext());
            row.addView(image, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            String url = data.getImageList() != null && !data.getImageList().isEmpty() ? data.getImageList().get(0) : data.getIconBitmapUrl();
            if (url != null) {
                PictureLoader.getInstance().getPictureBitmap(getContext(), url, new PictureLoader.PictureBitmapListener() {
                    @Override
                    public void onLoadSuccess(String url, Bitmap bitmap) {
                        image.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadFail(String url, String errorMsg) {
                    }
                });
            }
        }
        for (String text : new String[]{data.getTitle(), data.getDesc()}) {
            TextView line = new TextView(getContext());
            line.setText(text);
            row.addView(line);
        }
        Button button = new Button(getContext());
        button.setText(data.getButtonText());
        row.addView(button);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (showClose) {
            Button close = new Button(getContext());
            close.setText("close");
            close.setTag("close");
            close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (closeClickListener != null) {
                        closeClickListener.closeClicked();
                    }
                }
            });
            addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        List<View> clickViews = new ArrayList<>();
        clickViews.add(row);
        data.registerView(this, clickViews, null);
    }

    public interface CloseClickListener {
        void closeClicked();
    }
}
