// Stand-in for the GameFeat ad SDK's controller: no ad server is reached. It keeps the icons
// registered with it and logs what it is given under the tag "GameFeat"; its popups are plain dialogs.
package jp.basicinc.gamefeat.android.sdk.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import jp.basicinc.gamefeat.android.sdk.view.GameFeatIconView;

public class GameFeatAppController {

	public interface PopupAdListener {
		void onPopupOpenSuccess();
		void onPopupOpenFailure();
		void onPopupCloseSuccess();
		void onPopupCloseFailure();
	}

	public interface ExitPopupAdListener {
		void onExitPopupAdOpenSuccess();
		void onExitPopupAdOpenFailure();
		void onExitPopupTerminationFinished();
		void onExitPopupCancelFinished();
	}

	private final List<GameFeatIconView> icons = new ArrayList<GameFeatIconView>();
	private final Random random = new Random();
	private int popupProbability = 100;

	public void activateGF(Context context, boolean useCustom, boolean useIcon, boolean usePopup) {
		Log.i("GameFeat", "activateGF custom=" + useCustom + " icon=" + useIcon + " popup=" + usePopup);
	}

	public void init(Context context) {
		Log.i("GameFeat", "init");
	}

	public void addIcon(GameFeatIconView icon) {
		icons.add(icon);
	}

	public void resetIconList() {
		icons.clear();
	}

	public void startIconAd() {
		Log.i("GameFeat", "startIconAd icons=" + icons.size());
		icons.forEach(icon -> icon.setBackgroundColor(GameFeatIconView.RUNNING_COLOR));
	}

	public void stopIconAd() {
		icons.forEach(icon -> icon.setBackgroundColor(GameFeatIconView.STOPPED_COLOR));
	}

	public void invisibleIconAd() {
		icons.forEach(icon -> icon.setVisibility(View.INVISIBLE));
	}

	public void visibleIconAd() {
		icons.forEach(icon -> icon.setVisibility(View.VISIBLE));
	}

	public void setPopupProbability(int probability) {
		popupProbability = probability;
	}

	public void loadPopupAdWithTarget(Context context, String target, PopupAdListener listener) {
		if (random.nextInt(100) >= popupProbability) {
			listener.onPopupOpenFailure();
			return;
		}
		new AlertDialog.Builder(context).setMessage("GameFeat popup ad")
				.setPositiveButton("Close", (dialog, which) -> listener.onPopupCloseSuccess())
				.setOnCancelListener(dialog -> listener.onPopupCloseFailure())
				.show();
		listener.onPopupOpenSuccess();
	}

	public void loadExitPopupAdWithTarget(Activity activity, Context context, String target, ExitPopupAdListener listener) {
		new AlertDialog.Builder(activity).setMessage("GameFeat: quit the game?")
				.setPositiveButton("Quit", (dialog, which) -> listener.onExitPopupTerminationFinished())
				.setNegativeButton("Cancel", (dialog, which) -> listener.onExitPopupCancelFinished())
				.show();
		listener.onExitPopupAdOpenSuccess();
	}
}
