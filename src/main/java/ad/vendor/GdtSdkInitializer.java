/*
 * One-shot SDK setup: initializes the ad manager with the application and app id, enables
 * multi-process mode and sets the hostname verifier on the Apache SSLSocketFactory.
 */
package ad.vendor;

import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.comm.managers.GDTADManager;
import com.vimedia.ad.common.SDKManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class GdtSdkInitializer {

    private static boolean initDone = false;

    public static void init(String appId) {
        if(initDone) return;
        // A null id returns before initDone is set, so a later call can still initialize.
        if(appId == null) {
            return;
        }

        GDTADManager.getInstance().initWith(SDKManager.getInstance().getApplication(), appId);

        MultiProcessFlag.setMultiProcess(true);
        SSLSocketFactory.getSocketFactory()
                .setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

        initDone = true;
    }
}
