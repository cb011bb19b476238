package com.vimedia.core.common.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** Stand-in for the host framework's picture loader, not its code: a bitmap from a url. */
public class PictureLoader {
    private static PictureLoader instance;

    public static PictureLoader getInstance() {
        if (instance == null) {
            instance = new PictureLoader();
        }
        return instance;
    }

    /** Loads the picture at url and answers on the main thread. */
    public void getPictureBitmap(Context context, final String url, final PictureBitmapListener listener) {
        Bitmap bitmap = null;
        String error = "not a picture";
        try (InputStream in = new URL(url).openStream()) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            error = e.toString();
        }
        final Bitmap picture = bitmap;
        final String message = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (picture != null) {
                    listener.onLoadSuccess(url, picture);
                } else {
                    listener.onLoadFail(url, message);
                }
            }
        });
    }

    public interface PictureBitmapListener {
        void onLoadSuccess(String url, Bitmap bitmap);

        void onLoadFail(String url, String errorMsg);
    }
}
