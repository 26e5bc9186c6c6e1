// Stand-in for i-mobile's failure reasons: only those that the ImobileSdkAd stand-in reports.
package jp.co.imobile.sdkads.android;

public enum FailNotificationReason {
	PARAM, // registered with an empty publisher, media or spot id
	NOT_READY // shown before it was ready
}
