/*
 * Starts the ad SDK once per instance and reports success to a single listener. getInstance lazily
 * creates a shared instance. init checks its arguments, sets SDKManager display flags and privacy
 * settings, then starts the SDK asynchronously. The SDK callback sets initSuccess and notifies the
 * listener. Callers should set the listener before init or poll isInitialized, since a listener
 * added after the callback has fired is never told.
 */
package ad.vendor;

import android.app.Application;

import androidx.annotation.NonNull;

import com.vimedia.ad.common.SDKManager;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.model.VLocation;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;

public class VivoAdInitializer {
    /**
     * Set only by the init callback, either on success or on the one error code treated as
     * success.
     */
    private boolean initSuccess;
    /**
     * Set before the asynchronous init starts, so repeated init calls return early while it is
     * pending and also after it has failed.
     */
    private boolean initStarted;

    private VivoAdInitializer.InitListener listener;

    public void setInitListener (VivoAdInitializer.InitListener listener) {
        this.listener = listener;
    }

    public boolean isInitialized() {
        return initSuccess;
    }

    private static VivoAdInitializer instance;
    public VivoAdInitializer() {
        initSuccess = false;
        initStarted = false;
    }

    /**
     * Lazy creation on first call; the public constructor still allows separate instances with
     * their own flags.
     */
    public static VivoAdInitializer getInstance() {
        if(instance == null) {
            instance = new VivoAdInitializer();
        }
        return instance;
    }

    public void init(Application application, String appId) {

        if(initStarted) return;

        // Rejects a null application, a null id or an id shorter than two characters without
        // setting initStarted, so a later valid call can proceed.
        if(application == null || appId == null || appId.length() < 2) {
            return;
        }

        initStarted = true;

        SDKManager.getInstance().setAutoHideFlag(true);
        SDKManager.getInstance().setVisibilityType(1);
        FPSetting.getInstance().init(application,"VivoOpenAdSDK",true);

        // The custom controller permits phone state, location, external writes and wifi state,
        // while supplying no IMEI or location of its own.
        VAdConfig config = new VAdConfig.Builder()
                .setMediaId(appId)
                .setDebug(false)//是否打印广告sdk日志
                .setCustomController(new VCustomController() {
                    @Override
                    public boolean isCanUsePhoneState() {
                        return true;
                    }

                    @Override
                    public String getImei() {
                        return null;
                    }

                    @Override
                    public boolean isCanUseLocation() {
                        return true;
                    }

                    @Override
                    public VLocation getLocation() {
                        return null;
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return true;
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return true;
                    }
                })
                .build();

        VivoAdManager.getInstance().init(application, config, new VInitCallback() {
            @Override
            public void suceess() {
                AdLog.debug("ad-vivo", "suceess");
                initSuccess = true;
                if(listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void failed(@NonNull VivoAdError vivoAdError) {
                // Any other error code leaves initSuccess false and the listener silent; since
                // initStarted stays true, init cannot be retried on this instance.
                AdLog.error("ad-vivo", "failed: " + vivoAdError.toString());
                // this error code is still treated as a successful init
                if (vivoAdError.getCode() == 402133) {
                    initSuccess = true;
                    if (listener != null) {
                        listener.onSuccess();
                    }
                }
            }
        });

        VOpenLog.setEnableLog(false);
        VivoAdManager.getInstance().repairNavigationBar(true);
    }

    public interface InitListener {
        void onSuccess();
    }
}
