// Stand-in for i-mobile's spot listener, with the callbacks spelled as its callers spell them.
package jp.co.imobile.sdkads.android;

public interface ImobileSdkAdListener {
	void onAdReadyCompleted();
	void onFailed(FailNotificationReason reason);
	void onAdShowCompleted();
	void onAdCliclkCompleted();
	void onAdCloseCompleted();
}
