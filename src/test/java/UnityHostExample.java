/*
 * Walks GameFeat's Unity plugin through the calls a Unity script would make, using a plain
 * Activity, and prints what each call leaves on screen. After each icon call, show idles the main
 * looper and describes the icons in the content view's last child: the size, margins and
 * background colour of each, and whether it is shown. Log output goes to standard out, so the
 * logged controller calls and the messages for the Unity object appear inline. Each popup and exit
 * popup is answered by pressing one button, whose label is printed first.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import jp.basicinc.gamefeat.android.unity.GameFeatUnityPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Plays Unity's part, a plain Activity standing in for its player activity */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void run() {
		ShadowLog.stream = System.out;
		GameFeatUnityPlugin.activateGF(activity, false, true, true);
		GameFeatUnityPlugin.initIconAd(activity);
		GameFeatUnityPlugin.setIconAd(activity, 96, 96, 0, 0);
		GameFeatUnityPlugin.setIconAd(activity, 64, 48, 120, 300);
		GameFeatUnityPlugin.loadIconAd(activity);
		show("loadIconAd");
		GameFeatUnityPlugin.stopIconAd(activity);
		show("stopIconAd");
		GameFeatUnityPlugin.startIconAd(activity);
		show("startIconAd");
		GameFeatUnityPlugin.invisibleIconAd(activity);
		show("invisibleIconAd");
		GameFeatUnityPlugin.visibleIconAd(activity);
		show("visibleIconAd");
		// A probability of 100 keeps the popup from being left to chance, so press has a dialog to
		// click.
		GameFeatUnityPlugin.setPopupProbability(100);
		GameFeatUnityPlugin.loadPopupAd(activity, "AdManager");
		press(AlertDialog.BUTTON_POSITIVE);
		GameFeatUnityPlugin.loadExitPopupAd(activity, "AdManager");
		press(AlertDialog.BUTTON_NEGATIVE);
		GameFeatUnityPlugin.loadExitPopupAd(activity, "AdManager");
		press(AlertDialog.BUTTON_POSITIVE);
		GameFeatUnityPlugin.removeIconAd(activity);
		show("removeIconAd");
	}

	private void show(String call) {
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// The icon container is taken to be the content view's last child, the one added most
		// recently.
		ViewGroup container = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
		System.out.print(call + ": " + container.getChildCount() + " icon(s)");
		for (int i = 0; i < container.getChildCount(); i++) {
			ViewGroup layout = (ViewGroup) container.getChildAt(i);
			ViewGroup.MarginLayoutParams at = (ViewGroup.MarginLayoutParams) layout.getLayoutParams();
			View icon = layout.getChildAt(0);
			// Masking with 0xFFFFFF drops the alpha byte, so 0xFF2E7D32 prints as #2E7D32; the
			// cast assumes each icon has a solid-colour background.
			System.out.printf(" [%dx%d at %d,%d #%06X %s]", at.width, at.height, at.leftMargin, at.topMargin,
					((ColorDrawable) icon.getBackground()).getColor() & 0xFFFFFF, icon.isShown() ? "shown" : "hidden");
		}
		System.out.println();
	}

	private static void press(int button) {
		// Idling first lets a dialog posted by the call be shown before getLatestDialog looks for
		// it; idling afterwards lets the click's callbacks run.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		System.out.println("the player presses \"" + dialog.getButton(button).getText() + "\"");
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
