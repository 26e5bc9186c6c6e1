// Stand-in for the i-mobile ad SDK: no ad server is reached. A started spot becomes ready on the
// main looper, and its interstitial is a plain dialog whose positive button is the ad.
package jp.co.imobile.sdkads.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class ImobileSdkAd {

	private static class Spot {
		final boolean valid;
		ImobileSdkAdListener listener; // null once stopped: a stopped spot hears nothing
		boolean ready;

		Spot(boolean valid) {
			this.valid = valid;
		}
	}

	private static final Map<String, Spot> spots = new HashMap<String, Spot>();

	public static void registerSpot(Context context, String publisherId, String mediaId, String spotId) {
		spots.put(spotId, new Spot(!publisherId.isEmpty() && !mediaId.isEmpty() && !spotId.isEmpty()));
	}

	public static void setImobileSdkAdListener(String spotId, ImobileSdkAdListener listener) {
		spots.get(spotId).listener = listener;
	}

	public static void start(String spotId) {
		Spot spot = spots.get(spotId);
		new Handler(Looper.getMainLooper()).post(() -> {
			if (spot.listener == null) {
				return;
			}
			spot.ready = spot.valid;
			if (spot.ready) {
				spot.listener.onAdReadyCompleted();
			} else {
				spot.listener.onFailed(FailNotificationReason.PARAM);
			}
		});
	}

	public static void showAd(Activity activity, String spotId) {
		Spot spot = spots.get(spotId);
		if (spot == null || spot.listener == null) {
			return;
		}
		if (!spot.ready) {
			spot.listener.onFailed(FailNotificationReason.NOT_READY);
			return;
		}
		new AlertDialog.Builder(activity).setMessage("i-mobile interstitial " + spotId)
				.setPositiveButton("Open ad", (dialog, which) -> {
					if (spot.listener != null) {
						spot.listener.onAdCliclkCompleted();
					}
				})
				.setNegativeButton("Close", null)
				.setOnDismissListener(dialog -> {
					if (spot.listener != null) {
						spot.listener.onAdCloseCompleted();
					}
				})
				.show();
		spot.listener.onAdShowCompleted();
	}

	public static void stop(String spotId) {
		Spot spot = spots.get(spotId);
		if (spot != null) {
			spot.listener = null;
			spot.ready = false;
		}
	}

	public static void activityDestory() {
		spots.keySet().forEach(ImobileSdkAd::stop);
		spots.clear();
	}
}
