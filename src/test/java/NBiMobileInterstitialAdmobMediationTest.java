/*
 * Checks the interstitial custom event against the listener calls AdMob would hear. Each test
 * records the names of the listener methods called, in order, in one list and compares that list
 * with the expected sequence. Requests are made without idling, so a test can tell callbacks made
 * during the call from those posted to the main looper and delivered only when it idles. The
 * static spot registry is cleared after each test so that spots from one test do not reach the
 * next.
 */
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import jp.co.imobile.sdkads.android.ImobileSdkAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NBiMobileInterstitialAdmobMediationTest {
	private static final String SPOT = "{\"publisherid\":\"p1\",\"mediaid\":\"m1\",\"spotid\":\"s1\"}";

	private final List<String> heard = new ArrayList<String>();
	private final CustomEventInterstitial event = new NBiMobileInterstitialAdmobMediation();

	@After
	public void forgetSpots() {
		ImobileSdkAd.activityDestory();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void request(String serverParameter) {
		CustomEventInterstitialListener listener = (CustomEventInterstitialListener) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] {CustomEventInterstitialListener.class},
				(proxy, method, args) -> heard.add(method.getName()));
		event.requestInterstitialAd(listener, Robolectric.buildActivity(Activity.class).setup().get(), "imobile",
				serverParameter, new MediationAdRequest(false), null);
	}

	private static void press(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		idle();
	}

	@Test
	public void requestReportsAReadyAd() {
		request(SPOT);
		// Nothing is heard during the request itself; onReceivedAd is expected only once posted
		// work runs on idle.
		assertEquals(List.of(), heard);
		idle();
		assertEquals(List.of("onReceivedAd"), heard);
	}

	@Test
	public void badOrIncompleteParametersFailAtOnceAndStartNothing() {
		request("not json");
		request("{\"publisherid\":\"p1\",\"mediaid\":\"m1\"}");
		// Both failures must be reported during the calls themselves, before any idling.
		assertEquals(List.of("onFailedToReceiveAd", "onFailedToReceiveAd"), heard);
		idle();
		// Still two after idling, so nothing may have been posted for the bad parameters.
		assertEquals(2, heard.size());
	}

	@Test
	public void anImobileFailureStopsTheSpot() {
		// An empty spot id still parses, so the request goes ahead and fails only on idle; the
		// later showInterstitial must add no second failure.
		request("{\"publisherid\":\"p1\",\"mediaid\":\"m1\",\"spotid\":\"\"}");
		idle();
		event.showInterstitial();
		idle();
		assertEquals(List.of("onFailedToReceiveAd"), heard);
	}

	@Test
	public void showInterstitialPresentsAndReportsClickAndClose() {
		request(SPOT);
		idle();
		event.showInterstitial();
		press(AlertDialog.BUTTON_POSITIVE);
		event.showInterstitial();
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(List.of("onReceivedAd", "onPresentScreen", "onLeaveApplication", "onDismissScreen",
				"onPresentScreen", "onDismissScreen"), heard);
	}

	@Test
	public void destroyStopsEveryCallback() {
		request(SPOT);
		// Destroying before idling means the posted readiness callback finds no listener, so not
		// even onReceivedAd may be heard.
		event.destroy();
		idle();
		event.showInterstitial();
		assertEquals(List.of(), heard);
	}
}
