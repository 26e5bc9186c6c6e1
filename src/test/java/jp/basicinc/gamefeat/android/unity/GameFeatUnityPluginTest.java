/*
 * Tests GameFeat's Unity plugin through its static methods and the static fields it keeps, which
 * the test reads directly from the same package: the controller, the icon container and the list
 * of icon views. Controller calls are read back as log lines under the tag GameFeat, and messages
 * for Unity objects as lines under the tag Unity. The main looper is idled first, so posted UI
 * work has run before anything is read. Icon state is read from the second icon view's background
 * colour and visibility. The controller is reset to null before each test.
 */
package jp.basicinc.gamefeat.android.unity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.List;
import java.util.stream.Collectors;

import jp.basicinc.gamefeat.android.sdk.view.GameFeatIconView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameFeatUnityPluginTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Before
	public void forgetController() {
		// A controller left from an earlier test would be reused, so the init that the load tests
		// expect in the log would not appear.
		GameFeatUnityPlugin.gfController = null;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> logs(String tag) {
		idle();
		// Idling first includes log lines written by posted work; each log entry is reduced to its
		// message text.
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
	}

	private void loadTwoIcons() {
		GameFeatUnityPlugin.initIconAd(activity);
		GameFeatUnityPlugin.setIconAd(activity, 60, 40, 10, 20);
		GameFeatUnityPlugin.setIconAd(activity, 80, 80, 200, 20);
		GameFeatUnityPlugin.loadIconAd(activity);
	}

	private static GameFeatIconView icon() {
		idle();
		// Index 1 is the second icon placed by loadTwoIcons, the 80x80 one at 200,20.
		return GameFeatUnityPlugin.iconViews.get(1);
	}

	private static int color(View view) {
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	private static void press(int button) {
		idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
	}

	@Test
	public void activateGFMakesOneControllerThatLoadIconAdDoesNotInit() {
		// Both activations must be logged with their own flags, yet gfController must stay the
		// same object, and the later load must log startIconAd without init.
		GameFeatUnityPlugin.activateGF(activity, true, false, true);
		idle();
		Object first = GameFeatUnityPlugin.gfController;
		GameFeatUnityPlugin.activateGF(activity, false, true, false);
		loadTwoIcons();
		assertEquals(List.of("activateGF custom=true icon=false popup=true",
				"activateGF custom=false icon=true popup=false", "startIconAd icons=2"), logs("GameFeat"));
		assertSame(first, GameFeatUnityPlugin.gfController);
	}

	@Test
	public void loadIconAdAttachesSizedIconsAndStartsEachOnce() {
		loadTwoIcons();
		// A second load must neither add icons nor repeat init: the log expects one init and two
		// startIconAd lines, each with two icons.
		loadTwoIcons();
		// The container is expected to be the content view's first child, attached only once
		// despite the two loads.
		assertSame(GameFeatUnityPlugin.container, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((View) icon().getParent()).getLayoutParams();
		assertEquals(List.of(80, 80, 200, 20), List.of(params.width, params.height, params.leftMargin, params.topMargin));
		assertEquals(List.of("init", "startIconAd icons=2", "startIconAd icons=2"), logs("GameFeat"));
		assertEquals(GameFeatIconView.RUNNING_COLOR, color(icon()));
	}

	@Test
	public void setIconAdAtAnAttachedIconsPlaceAddsNone() {
		loadTwoIcons();
		// The size differs, but the place 10,20 matches the first icon, so the count must stay at
		// two.
		GameFeatUnityPlugin.setIconAd(activity, 30, 30, 10, 20);
		idle();
		assertEquals(2, GameFeatUnityPlugin.container.getChildCount());
	}

	@Test
	public void stopIconAdPausesAndStartIconAdResumes() {
		loadTwoIcons();
		GameFeatUnityPlugin.stopIconAd(activity);
		assertEquals(GameFeatIconView.STOPPED_COLOR, color(icon()));
		GameFeatUnityPlugin.startIconAd(activity);
		assertEquals(GameFeatIconView.RUNNING_COLOR, color(icon()));
	}

	@Test
	public void invisibleIconAdHidesAndVisibleIconAdShows() {
		loadTwoIcons();
		GameFeatUnityPlugin.invisibleIconAd(activity);
		assertEquals(View.INVISIBLE, icon().getVisibility());
		GameFeatUnityPlugin.visibleIconAd(activity);
		assertEquals(View.VISIBLE, icon().getVisibility());
	}

	@Test
	public void removeIconAdEmptiesTheAttachedContainerForNewIcons() {
		loadTwoIcons();
		// The icon is kept before removal so that its colour can still be checked once it has left
		// the container.
		GameFeatIconView removed = icon();
		GameFeatUnityPlugin.removeIconAd(activity);
		idle();
		assertEquals(GameFeatIconView.STOPPED_COLOR, color(removed));
		assertEquals(0, GameFeatUnityPlugin.container.getChildCount());
		// The emptied container must stay attached, so a following setIconAd and loadIconAd fill
		// it with exactly one icon.
		assertNotNull(GameFeatUnityPlugin.container.getParent());
		GameFeatUnityPlugin.setIconAd(activity, 60, 40, 10, 20);
		GameFeatUnityPlugin.loadIconAd(activity);
		assertEquals(1, GameFeatUnityPlugin.container.getChildCount());
	}

	@Test
	public void setPopupProbabilityZeroShowsNoPopup() {
		GameFeatUnityPlugin.activateGF(activity, false, false, true);
		idle();
		// With probability 0 the draw nextInt(100) is always at least 0, so the open fails and no
		// dialog may exist.
		GameFeatUnityPlugin.setPopupProbability(0);
		GameFeatUnityPlugin.loadPopupAd(activity, "Ads");
		idle();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void popupCloseReachesTheTargetObject() {
		GameFeatUnityPlugin.loadPopupAd(activity, "Ads");
		press(AlertDialog.BUTTON_POSITIVE);
		GameFeatUnityPlugin.loadPopupAd(activity, "Ads");
		idle();
		// Cancelling, unlike pressing Close, must reach the target as onPopupCloseFailure.
		ShadowDialog.getLatestDialog().cancel();
		assertEquals(List.of("Ads.onPopupCloseSuccess()", "Ads.onPopupCloseFailure()"), logs("Unity"));
	}

	@Test
	public void exitPopupReportsTerminationAndCancel() {
		GameFeatUnityPlugin.loadExitPopupAd(activity, "Ads");
		press(AlertDialog.BUTTON_POSITIVE);
		GameFeatUnityPlugin.loadExitPopupAd(activity, "Ads");
		press(AlertDialog.BUTTON_NEGATIVE);
		// Quit is the positive button and Cancel the negative one; each press must reach the
		// object named Ads by its own method.
		assertEquals(List.of("Ads.onExitPopupTerminationFinished()", "Ads.onExitPopupCancelFinished()"), logs("Unity"));
	}
}
