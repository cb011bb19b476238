/*
 * Manages vivo floating icon ads. loadIcon creates an icon and registers it under the ADParam id,
 * showIcon later shows it at an x and y read from the param's values, and closeIcon destroys it,
 * whether the framework or the SDK's onAdClose calls it. Whether a failure is reported as a load
 * failure or an open failure depends on the shared iconOpened flag. destroyAll destroys every
 * registered icon but leaves loadAllowed and pendingParam as they are.
 */
package ad.vendor;

import android.util.SparseArray;
import android.widget.FrameLayout;

import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

/**
 * Loads and shows vivo floating icon ads keyed by ADParam id. After a successful load,
 * loadAllowed stays false until that icon is closed: a loadIcon call meanwhile is parked, and the
 * latest parked param loads on the close.
 */
public class VivoIconAgent {

    /**
     * An entry is removed when its icon fails, when it is closed, and by destroyAll.
     */
    private SparseArray<UnifiedVivoFloatIconAd> icons = new SparseArray<>();
    /**
     * Set just before showAd and cleared in onAdClose; onAdFailed reads it to report an open
     * failure instead of a load failure.
     */
    private boolean iconOpened;
    private boolean loadAllowed = true;
    /**
     * Holds one parked param only; a newer parked call replaces the older one.
     */
    private ADParam pendingParam;

    public void destroyAll() {
        for (int i = 0; i < this.icons.size(); i++) {
            UnifiedVivoFloatIconAd iconAd = this.icons.valueAt(i);
            if (iconAd != null) {
                iconAd.destroy();
            }
        }
        this.icons.clear();
    }

    /**
     * An unknown id fails with "-10" and returns early, so the load gate stays closed and a parked
     * param stays parked.
     */
    public void closeIcon(ADParam adParam) {
        UnifiedVivoFloatIconAd iconAd = this.icons.get(adParam.getId());
        if (iconAd == null) {
            adParam.openFail("-10", "iconAd == null");
            return;
        }
        adParam.setStatusClosed();
        iconAd.destroy();
        this.icons.remove(adParam.getId());
        loadAllowed = true;

        if(pendingParam!=null){
            ADParam param = pendingParam;
            // Cleared before the reload so that a later close cannot load the same param a second
            // time.
            pendingParam=null;
            loadIcon(param);
        }
    }

    /**
     * Checks the container, then its activity, then the loaded icon, and fails with "-10" at the
     * first one missing. Empty "width" and "height" give WRAP_CONTENT, and an empty "x" or "y"
     * gives -2; for example x "30" and y "" give 30 and -2. A non-numeric value throws
     * NumberFormatException.
     */
    public void showIcon(ADParam adParam, ADContainer container) {
        UnifiedVivoFloatIconAd iconAd = this.icons.get(adParam.getId());
        if (container == null) {
            adParam.openFail("-10", "container == null");
            return;
        }
        if (container.getActivity() == null) {
            adParam.openFail("-10", "container.getActivity() == null");
            return;
        }
        if (iconAd == null) {
            adParam.openFail("-10", "iconAd == null");
            return;
        }
        String tmpWidth = adParam.getValue("width");
        int widthpix = FrameLayout.LayoutParams.WRAP_CONTENT;
        if (tmpWidth.length() > 0) {
            widthpix = Integer.parseInt(tmpWidth);
        }
        String tmpHeight = adParam.getValue("height");
        int heightpix = FrameLayout.LayoutParams.WRAP_CONTENT;
        if (tmpHeight.length() > 0) {
            heightpix = Integer.parseInt(tmpHeight);
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(widthpix,heightpix);
        String tmpX = adParam.getValue("x");
        int x;
        if (tmpX.length() > 0) {
            x = Integer.parseInt(tmpX);
        } else {
            x = -2;
        }
        String tmpY = adParam.getValue("y");
        int y;
        if (tmpY.length() > 0) {
            y = Integer.parseInt(tmpY);
        } else {
            y = -2;
        }
        layoutParams.setMargins(x, y, -1, -1);
        AdLogger.info("ad-vivo", "VivoIconAgent iconad open " + adParam.getType() + " ,x=" + x + ",y=" + y + ",width=" + widthpix + ",height=" + heightpix);
        // Set before showAd, so a failure reported during showing counts as an open failure and
        // closes the param.
        iconOpened = true;

        iconAd.showAd(container.getActivity(), x, y);
    }

    /**
     * While a loaded icon is still open the call is only parked. Otherwise the new icon is
     * registered before loadAd, so callbacks and showIcon can find it.
     */
    public void loadIcon(ADParam adParam) {
        if (!loadAllowed) {
            pendingParam = adParam;
            return;
        }

        AdParams iconAdParams = new AdParams.Builder(adParam.getCode()).build();
        UnifiedVivoFloatIconAd iconAd = new UnifiedVivoFloatIconAd(SDKManager.getInstance().getCurrentActivity(),iconAdParams, new UnifiedVivoFloatIconAdListener() {
            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                int code = vivoAdError.getCode();
                String msg = vivoAdError.getMsg();
                AdLogger.info("ad-vivo", "VivoIconAgent iconad onAdFailed code =" + code + " msg = " + msg);
                // The icon is forgotten on failure, so a later showIcon or closeIcon for this id
                // fails with "-10".
                icons.remove(adParam.getId());
                if(iconOpened){
                    adParam.openFail(""+code,msg);
                    adParam.setStatusClosed();
                }else{
                    adParam.setStatusLoadFail("" + code, msg);
                }
            }

            @Override
            public void onAdReady() {
                AdLogger.info("ad-vivo", "VivoIconAgent Video load success.paramId=" + adParam.getId());
                // The gate closes only after a successful load; a failed load leaves it open for
                // the next call.
                loadAllowed = false;
                adParam.onDataLoaded();
                adParam.setStatusLoadSuccess();
            }

            @Override
            public void onAdShow() {
                AdLogger.info("ad-vivo", "VivoIconAgent iconad onAdShow");
                adParam.onADShow();
                adParam.openSuccess();
            }

            @Override
            public void onAdClick() {
                AdLogger.info("ad-vivo", "VivoIconAgent iconad onAdClick");
                adParam.onClicked();
            }

            @Override
            public void onAdClose() {
                AdLogger.info("ad-vivo", "VivoIconAgent iconad onAdClose");
                // Clears the open flag before closeIcon, so a failure on the reload it may start
                // counts as a load failure.
                iconOpened = false;
                closeIcon(adParam);
            }
        });

        this.icons.put(adParam.getId(), iconAd);
        iconAd.loadAd();
    }

}
