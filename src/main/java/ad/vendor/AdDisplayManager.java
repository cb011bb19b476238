package ad.vendor;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.splash.SplashAD;
import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.core.common.ui.UIConmentUtil;

/**
 * Shows a fetched GDT splash in a full-size layout put into the host's container, and takes that
 * layout away when the splash finishes or is closed.
 */
public class AdDisplayManager {

    private static AdDisplayManager instance;

    private FrameLayout splashLayout;

    public static AdDisplayManager getInstance() {
        if (instance == null) {
            instance = new AdDisplayManager();
        }
        return instance;
    }

    public void showSplash(ADContainer container, SplashAD splashAD, ADParam adParam) {
        Log.i("ad-gdt", "AdDisplayManager showSplash id=" + adParam.getId());
        close();
        splashLayout = new FrameLayout(container.getActivity());
        splashLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addADView(splashLayout, "splash");
        splashAD.showAd(splashLayout);
    }

    public void onSplashFinished() {
        close();
    }

    public void close() {
        UIConmentUtil.removeView(splashLayout);
        splashLayout = null;
    }
}
