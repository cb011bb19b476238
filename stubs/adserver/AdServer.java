package adserver;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/**
 * Stand-in for the ad server behind the vivo and GDT SDK stand-ins; not a vendor's code. It
 * answers each position id from inventory.properties beside it, and holds what their ad views
 * share: callbacks on the main looper, a face that reports clicks, a close control, a video
 * that plays for a fixed time.
 */
public final class AdServer {
    /** The code of the "no ad" answer for an id that the inventory does not list. */
    public static final int NO_AD = 1000;
    /** How long a video plays and a splash counts down, in ms. */
    public static final long VIDEO_MS = 15000;
    public static final long SPLASH_MS = 5000;

    public static void post(Runnable task, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMs);
    }

    public static Answer ask(String positionId) {
        Properties inventory = new Properties();
        try (InputStream in = AdServer.class.getResourceAsStream("inventory.properties")) {
            inventory.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String line = positionId == null ? null : inventory.getProperty(positionId);
        return new Answer(line == null ? "error, " + NO_AD : line);
    }

    /** The url of a picture beside the inventory. */
    public static String picture(String name) {
        return AdServer.class.getResource("img/" + name).toString();
    }

    /**
     * Makes view a solid face in the given colour that reports a click, with a close control
     * (a button showing closeWord, tagged with it) that closes.
     */
    public static <T extends FrameLayout> T face(T view, int color, View.OnClickListener click, String closeWord, View.OnClickListener close) {
        view.setBackgroundColor(color);
        view.setOnClickListener(click);
        Button closer = new Button(view.getContext());
        closer.setText(closeWord);
        closer.setTag(closeWord);
        closer.setOnClickListener(close);
        view.addView(closer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return view;
    }

    /** Posts shown once, when view is first on a window (at once if it is already). */
    public static void whenShown(View view, final Runnable shown) {
        if (view.isAttachedToWindow()) {
            post(shown, 0);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                post(shown, 0);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** Takes view off its parent; false when it had none. */
    public static boolean remove(View view) {
        if (view == null || !(view.getParent() instanceof ViewGroup)) {
            return false;
        }
        ((ViewGroup) view.getParent()).removeView(view);
        return true;
    }

    public static final class Answer {
        /** ad, error or playerror, as the inventory says. */
        public final String kind;
        public final int code;
        public final String material;
        public final int appStatus;
        public final String title;
        public final String desc;

        Answer(String line) {
            String[] f = Arrays.copyOf(line.trim().split("\\s*,\\s*"), 6);
            kind = f[0];
            code = f[1] == null ? 0 : Integer.parseInt(f[1]);
            material = f[2] == null ? "" : f[2];
            appStatus = f[3] == null ? 0 : Integer.parseInt(f[3]);
            title = f[4] == null ? "" : f[4];
            desc = f[5] == null ? "" : f[5];
        }

        public boolean served() {
            return !kind.equals("error");
        }

        public boolean failsOnShow() {
            return kind.equals("playerror");
        }

        public String message() {
            return served() ? "video failed to play" : "no ad";
        }

        public boolean isVideo() {
            return material.equals("video");
        }

        /** One picture for image and video, three for images, none otherwise. */
        public List<String> imageUrls() {
            List<String> urls = new ArrayList<>();
            if (material.equals("image") || isVideo() || material.equals("images")) {
                urls.add(picture("image1.png"));
            }
            if (material.equals("images")) {
                urls.add(picture("image2.png"));
                urls.add(picture("image3.png"));
            }
            return urls;
        }
    }

    /** A video that plays for VIDEO_MS on the main looper, then runs onComplete. */
    public static final class Playback {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final Runnable end;
        private long left = VIDEO_MS;
        private long startedAt = -1;

        public Playback(final Runnable onComplete) {
            end = new Runnable() {
                @Override
                public void run() {
                    startedAt = -1;
                    left = 0;
                    onComplete.run();
                }
            };
        }

        /** Starts or continues the video; false when it is playing or over. */
        public boolean start() {
            if (startedAt >= 0 || left <= 0) {
                return false;
            }
            startedAt = SystemClock.uptimeMillis();
            handler.postDelayed(end, left);
            return true;
        }

        /** Pauses a playing video; false when it is not playing. */
        public boolean pause() {
            if (startedAt < 0) {
                return false;
            }
            handler.removeCallbacks(end);
            left -= SystemClock.uptimeMillis() - startedAt;
            startedAt = -1;
            return true;
        }

        /** Stops the video for good, uncompleted. */
        public void stop() {
            handler.removeCallbacks(end);
            startedAt = -1;
            left = -1;
        }

        public boolean isPlaying() {
            return startedAt >= 0;
        }

        public boolean isComplete() {
            return left == 0;
        }
    }
}
