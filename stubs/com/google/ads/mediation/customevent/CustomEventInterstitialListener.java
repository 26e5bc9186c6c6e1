// Stand-in for AdMob's listener, through which a custom event reports to AdMob mediation.
package com.google.ads.mediation.customevent;

public interface CustomEventInterstitialListener {
	void onReceivedAd();
	void onFailedToReceiveAd();
	void onPresentScreen();
	void onLeaveApplication();
	void onDismissScreen();
}
