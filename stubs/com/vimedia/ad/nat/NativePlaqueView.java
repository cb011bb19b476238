package com.vimedia.ad.nat;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vimedia.core.common.img.PictureLoader;

/**
 * Stand-in for the host framework's native plaque, not its code: the ad's first image, its title
 * and a close control, sized and centred for the container that it is put in.
 */
public class NativePlaqueView extends FrameLayout {
    private CloseClickListener closeClickListener;

    public NativePlaqueView(Context context) {
        super(context);
        setBackgroundColor(0xFFE3F2FD);
    }

    public void setClickCloseListener(CloseClickListener closeClickListener) {
        this.closeClickListener = closeClickListener;
    }

    public void renderView(NativeAdData data, int width, int height) {
        final ImageView image = new ImageView(getContext());
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        PictureLoader.getInstance().getPictureBitmap(getContext(), data.getImageList().get(0), new PictureLoader.PictureBitmapListener() {
            @Override
            public void onLoadSuccess(String url, Bitmap bitmap) {
                image.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadFail(String url, String errorMsg) {
            }
        });
        TextView title = new TextView(getContext());
        title.setText(data.getTitle());
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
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
        setLayoutParams(new LayoutParams(width, height, Gravity.CENTER));
    }

    public interface CloseClickListener {
        void closeClicked();
    }
}
