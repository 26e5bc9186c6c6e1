/*
 * Drives an interstitial custom event the way AdMob mediation would, printing each step and each
 * listener callback so the run's output shows their order. The event is created by its class name
 * through a no-argument constructor. It is given a proxy listener that only prints method names.
 * The main looper is idled after each request and each button press, so posted work and dialog
 * callbacks run before the next step. The last request leaves out the spot id, so its output shows
 * how an incomplete server parameter is reported.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Plays AdMob mediation's part, making the custom event by its class name */
@RunWith(RobolectricTestRunner.class)
public class AdMobHostExample {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	/**
	 * One handler answers every listener method; returning null is allowed because each listener
	 * method shown is void.
	 */
	private final CustomEventInterstitialListener listener = (CustomEventInterstitialListener) Proxy.newProxyInstance(
			getClass().getClassLoader(), new Class<?>[] {CustomEventInterstitialListener.class},
			(proxy, method, args) -> {
				System.out.println("  AdMob heard " + method.getName());
				return null;
			});

	@Test
	public void run() throws Exception {
		CustomEventInterstitial event = request("{\"publisherid\":\"pub1\",\"mediaid\":\"media1\",\"spotid\":\"spot1\"}");
		System.out.println("showInterstitial, then the player presses \"Open ad\"");
		event.showInterstitial();
		press(AlertDialog.BUTTON_POSITIVE);
		System.out.println("showInterstitial, then the player presses \"Close\"");
		event.showInterstitial();
		press(AlertDialog.BUTTON_NEGATIVE);
		System.out.println("destroy");
		event.destroy();
		request("{\"publisherid\":\"pub1\",\"mediaid\":\"media1\"}");
	}

	private CustomEventInterstitial request(String serverParameter) throws Exception {
		System.out.println("requestInterstitialAd " + serverParameter);
		// A class name with no package means the class must be in the default package and have a
		// no-argument constructor, or this throws and the run fails.
		CustomEventInterstitial event = (CustomEventInterstitial) Class.forName("NBiMobileInterstitialAdmobMediation")
				.getDeclaredConstructor().newInstance();
		event.requestInterstitialAd(listener, activity, "imobile", serverParameter, new MediationAdRequest(true), null);
		// Idling here lets callbacks posted to the main looper print before the event is returned
		// to the caller.
		shadowOf(Looper.getMainLooper()).idle();
		return event;
	}

	private static void press(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
