/*
 * Loads vivo native express ads and interstitial video ads for ADParam requests, and turns SDK
 * callbacks into ADParam state and media events. Native requests go through loadNativeAdWithDelay,
 * which delays only the agent's first load, then loadNativeExpress. NativeExpressListener wraps a
 * ready view in NativeAdData and hands it to the param. When the data is registered,
 * onNativeRegistered reports the show. Video requests go through loadInterstitialVideo, which
 * stores a ready ad in videoAds, and openVideo, which takes it out and shows it.
 */
package ad.vendor;

import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.ad.nat.NativeAdData;
import com.vimedia.ad.nat.NativeData;
import com.vimedia.ad.util.NativeYuansUtil;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import java.util.List;

public class VivoAdAgent {

	private UnifiedVivoInterstitialAd interstitialAd;

	/**
	 * Only the first call of loadNativeAdWithDelay on this agent is delayed; it is cleared at that
	 * call, before the delay runs.
	 */
	private boolean firstLoad = true;
	/**
	 * Ready native express views keyed by param id, filled by NativeExpressListener.onAdReady.
	 */
	SparseArray<VivoNativeExpressView> nativeViews = new SparseArray<>();

	private boolean videoPlayed;

	/**
	 * Ready interstitial video ads keyed by param id; an entry is removed when it is opened.
	 */
	private SparseArray<UnifiedVivoInterstitialAd> videoAds = new SparseArray<>();


	/**
	 * Example: calls at 0 s and 1 s load at 5 s and 1 s respectively, since only the first call
	 * waits. The Handler runs the delayed load on the looper of the calling thread.
	 */
	public void loadNativeAdWithDelay(final ADParam param) {
		AdLog.info("ad-vivo", "VivoNativeMAgent loadMsg adParam:" + param.getId());
		if (firstLoad) {
			AdLog.debug("ad-vivo", "VivoNativeMAgent It's the first time to loadModelMsg, delay 5s");
			firstLoad = false;
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					AdLog.debug("ad-vivo", "VivoNativeMAgent 5s gone, loadModelMsg");
					loadNativeExpress(param);
				}
			}, 5000);
		} else {
			loadNativeExpress(param);
		}
	}

	/**
	 * The request uses the param's code, a width from NativeYuansUtil and video policy 1, and
	 * builds the ad against the current activity. Each load gets its own listener bound to its
	 * param.
	 */
	private void loadNativeExpress(final ADParam param) {
		AdParams.Builder adBuilder = new AdParams.Builder(param.getCode());
		adBuilder.setNativeExpressWidth(NativeYuansUtil.getYuansWidth());
		adBuilder.setVideoPolicy(1);
		UnifiedVivoNativeExpressAd unifiedVivoNativeExpressAd = new UnifiedVivoNativeExpressAd(SDKManager.getInstance().getCurrentActivity(), adBuilder.build(), new NativeExpressListener(this, param));
		unifiedVivoNativeExpressAd.loadAd();
	}

	public void openVideo(ADParam param, ADContainer container) {
		AdLog.debug("ad-vivo", "VivoNativeMAgent Open video .paramId=" + param.getId());
		// The ad is removed before it is shown, so a second open for the same id finds nothing. A
		// missing ad or activity is reported as open failure -10 and the param is closed.
		UnifiedVivoInterstitialAd ad = videoAds.get(param.getId());
		if (ad == null || container.getActivity() == null) {
			param.openFail("-10", "VivoVideoAd is null");
			param.setStatusClosed();
		} else {
			videoAds.remove(param.getId());
			ad.showVideoAd(container.getActivity());
		}
	}

	public void loadInterstitialVideo(final ADParam param) {
		AdParams.Builder adParams = new AdParams.Builder(param.getCode());

		// While any ready video ad is held, new requests are ignored without any status being
		// reported.
		if (this.videoAds.size() > 0) {
			return;
		}
		// A one-element array lets the listener reach the ad created in the same expression once
		// it reports ready.
		final UnifiedVivoInterstitialAd[] loading = new UnifiedVivoInterstitialAd[1];
		// interstitialAd always points at the most recently created ad, and the media listener
		// below is attached to that ad.
		interstitialAd = loading[0] = new UnifiedVivoInterstitialAd(SDKManager.getInstance().getCurrentActivity(), adParams.build(), new UnifiedVivoInterstitialAdListener() {
			@Override
			public void onAdReady(boolean b) {
				AdLog.info("ad-vivo", "VivoNativeMAgent video load success");
				param.onDataLoaded();
				param.setStatusLoadSuccess();
				// The ad is stored only once it is ready; until then videoAds stays empty and
				// further loads are still accepted, each keeping its own ad.
				videoAds.put(param.getId(), loading[0]);
			}

			@Override
			public void onAdFailed(VivoAdError vivoAdError) {
				AdLog.info("ad-vivo", "VivoNativeMAgent video load fail" + vivoAdError.toString());
				param.setStatusLoadFail("" + vivoAdError.getCode(), vivoAdError.getMsg());
			}

			@Override
			public void onAdClose() {
				AdLog.info("ad-vivo", "VivoNativeMAgent video closed");
				// Closing always reports open success, whether or not the video played to the end.
				param.openSuccess();
				param.setStatusClosed();
			}

			@Override
			public void onAdClick() {
				AdLog.info("ad-vivo", "VivoNativeMAgent video clicked");
				param.onClicked();
			}

			@Override
			public void onAdShow() {
				AdLog.info("ad-vivo", "VivoNativeMAgent video show");
				videoPlayed = true;
				param.onADShow();
			}

		});
		interstitialAd.setMediaListener(new MediaListener() {

			@Override
			public void onVideoStart() {
				AdLog.info("ad-vivo", "VivoNativeMAgent video Start");
			}

			@Override
			public void onVideoPause() {
				AdLog.info("ad-vivo", "VivoNativeMAgent video Pause");
			}

			@Override
			public void onVideoPlay() {
				AdLog.info("ad-vivo", "VivoNativeMAgent video Play");
			}

			@Override
			public void onVideoCompletion() {
				AdLog.info("ad-vivo", "VivoNativeMAgent video Completion");
			}

			@Override
			public void onVideoError(VivoAdError error) {
				AdLog.info("ad-vivo", "VivoNativeMAgent video error" + error.toString());
				// A playback error both fails the open and closes the param.
				param.openFail("" + error.getCode(), error.getMsg());
				param.setStatusClosed();
			}

			@Override
			public void onVideoCached() {

			}

		});
		interstitialAd.loadVideoAd();
	}

	/**
	 * Registration is treated as the show: only param.onADShow is called, and the other arguments
	 * are not used.
	 */
	final void onNativeRegistered(ViewGroup parent, List<View> selectView, ADParam param, FrameLayout.LayoutParams layoutParam, NativeAdData nativeAdData) {
		param.onADShow();
	}

	/**
	 * Bridges one native express load to its param; the owning agent is held explicitly so nested
	 * listeners can reach it.
	 */
	class NativeExpressListener implements UnifiedVivoNativeExpressAdListener {

		final ADParam param;
		final VivoAdAgent agent;

		NativeExpressListener(VivoAdAgent agent, ADParam param) {
			this.agent = agent;
			this.param = param;
		}

		@Override
		public void onAdReady(VivoNativeExpressView vivoNativeExpressView) {
			// A ready callback without a view is reported as load failure -5.
			if (vivoNativeExpressView == null) {
				param.setStatusLoadFail("-5", "vivoNativeExpressView is null");
				return;
			}

			final NativeAdData data = new NativeAdData(SDKManager.getInstance().getApplication(), param);
			// The data uses render type "model" with the SDK view as its media view.
			data.setRenderType("model");
			data.setMediaView(vivoNativeExpressView);
			vivoNativeExpressView.setMediaListener(new MediaListener() {
				@Override
				public void onVideoStart() {
					AdLog.info("ad-vivo", "VivoNativeMAgent native video start");
					// Each media event is forwarded only if a listener has been set on the data;
					// otherwise it is just logged.
					if (data.getMediaListener() != null) {
						// Video start is reported to the data's listener as both a load and a
						// start of play.
						data.getMediaListener().onVideoLoad();
						data.getMediaListener().onVideoAdStartPlay();
					}
				}

				@Override
				public void onVideoPause() {
					AdLog.info("ad-vivo", "VivoNativeMAgent native video pause");
					if (data.getMediaListener() != null) {
						data.getMediaListener().onVideoAdPaused();
					}
				}

				@Override
				public void onVideoPlay() {
					AdLog.info("ad-vivo", "VivoNativeMAgent native video play");
					if (data.getMediaListener() != null) {
						data.getMediaListener().onVideoAdContinuePlay();
					}
				}

				@Override
				public void onVideoCompletion() {
					AdLog.error("ad-vivo", "VivoNativeMAgent native video complete");
					if (data.getMediaListener() != null) {
						data.getMediaListener().onVideoAdComplete();
					}
				}

				@Override
				public void onVideoError(VivoAdError vivoAdError) {
					AdLog.error("ad-vivo", "VivoNativeMAgent native video error,errorCode=" + vivoAdError.getCode() + ",errorMsg=" + vivoAdError.getMsg());
					if (data.getMediaListener() != null) {
						data.getMediaListener().onVideoError(vivoAdError.getCode(), vivoAdError.getMsg());
					}
				}

				@Override
				public void onVideoCached() {
					AdLog.error("ad-vivo", "VivoNativeMAgent native video onVideoCached");
				}
			});

			AdLog.info("ADLog--ad-vivo", "setNativeDataLoadSuccess id = " + param.getId());
			param.setNativeDataLoadSuccess(data);

			// Registering the data calls back into the agent with this listener's param, so the
			// show is counted at registration; the SDK's onAdShow below only logs.
			data.setRegisterListener(new NativeRegisterListener(this, data));
			agent.nativeViews.put(param.getId(), vivoNativeExpressView);
		}

		/**
		 * Forwards registerAd to the agent through the enclosing listener, passing along that
		 * listener's param and this data.
		 */
		class NativeRegisterListener implements NativeData.RegisterListener {

			final NativeAdData data;
			final NativeExpressListener outer;

			NativeRegisterListener(NativeExpressListener outer, NativeAdData data) {
				this.outer = outer;
				this.data = data;
			}

			@Override
			public void registerAd(ViewGroup parent, List<View> selectView, FrameLayout.LayoutParams layoutParam) {
				outer.agent.onNativeRegistered(parent, selectView, outer.param, layoutParam, data);
			}
		}

		@Override
		public void onAdFailed(VivoAdError vivoAdError) {
			AdLog.debug("ad-vivo", "VivoNativeMAgent native ad load onNoAD: code=" + vivoAdError.getCode() + " -- msg=" + vivoAdError.getMsg());
			param.setStatusLoadFail("" + vivoAdError.getCode(), vivoAdError.getMsg());
		}

		@Override
		public void onAdClick(VivoNativeExpressView vivoNativeExpressView) {
			AdLog.debug("ad-vivo", "VivoNativeMAgent native ad onClick");
			param.onClicked();
		}

		@Override
		public void onAdShow(VivoNativeExpressView vivoNativeExpressView) {
			AdLog.debug("ad-vivo", "VivoNativeMAgent native onAdShow");
		}

		@Override
		public void onAdClose(VivoNativeExpressView vivoNativeExpressView) {
			AdLog.debug("ad-vivo", "VivoNativeMAgent native onAdClose");
			// A close from the SDK closes the position by the param's position name through
			// SDKManager.
			SDKManager.getInstance().closeYuansAD(param.getPositionName());
		}
	}
}
