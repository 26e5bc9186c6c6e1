/*
 * Exposes GameFeat ad controls as static methods callable from a Unity game, posting each piece of
 * work to the activity's UI thread. State is shared across calls through static fields: one lazily
 * created controller, a container layout and the list of icon views. Icon ads follow a fixed
 * order: initIconAd resets the container and list, setIconAd is called once per icon, and
 * loadIconAd attaches the container and hands the icons to the controller. Popup outcomes are
 * reported back to a named Unity object through UnitySendMessage.
 */
package jp.basicinc.gamefeat.android.unity;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import jp.basicinc.gamefeat.android.sdk.controller.GameFeatAppController;
import jp.basicinc.gamefeat.android.sdk.view.GameFeatIconView;

public class GameFeatUnityPlugin {

	/**
	 * Created on first need by activateGF, loadIconAd or a popup method; setPopupProbability and
	 * the stop, start, visibility and remove methods use it without creating it, so one of those
	 * must have run before.
	 */
	static GameFeatAppController gfController;
	static float scaledDensity = 0;
	static List<GameFeatIconView> iconViews = new ArrayList<GameFeatIconView>();

	/**
	 * Holds one RelativeLayout per icon, each placed by margins; replaced by initIconAd and
	 * attached to the activity by loadIconAd.
	 */
	static RelativeLayout container;

	/**
	 * メイン処理。各種スイッチを渡して、まとめて初期化処理を行う。
	 *
	 * @param activity 現在のアクティビティ
	 * @param useCustom カスタム広告を表示するかどうか
	 * @param useIcon アイコン広告を表示するかどうか
	 * @param usePopup ポップアップ広告を表示するかどうか
	 */
	public static void activateGF(final Activity activity, final boolean useCustom, final boolean useIcon, final boolean usePopup) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if(gfController == null) {
					gfController = new GameFeatAppController();
				}
				gfController.activateGF(activity, useCustom, useIcon, usePopup);
			}
		});
	}

	/**
	 * アイコン広告の設定を行います。<br>
	 * 【利用方法】<br>
	 * ①initIconAdを呼び出して、すべてのアイコン設定をリセットします
	 * ②setIconAdを呼び出して、アイコン広告設定を行います。
	 * ※1つのアイコンを設定する度に、setIconAdを呼び出します。
	 * ③最後に、loadIconAdを呼び出して、アイコンを表示します。
	 *
	 * @param activity 現在のアクティビティ
	 */
	public static void initIconAd(final Activity activity) {

		// Because each method posts its work with runOnUiThread, calls made in the order init,
		// set, load run on the UI thread in that same order.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				DisplayMetrics dm = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
				scaledDensity = dm.scaledDensity;

				// 子リストを全て初期化
				iconViews = new ArrayList<GameFeatIconView>();
				// Detaches the previous container before replacing it, so old icons leave the
				// screen instead of staying beside the new ones.
				if(container != null && container.getParent() != null) {
					((ViewGroup) container.getParent()).removeView(container);
				}
				container = new RelativeLayout(activity);
			}
		});

	}

	/**
	 * アイコンを設定します。<br>
	 * 詳しくは、GameFeatIconViewの設定をご覧ください。
	 *
	 * @param activity 現在のアクティビティ
	 * @param width アイコンサイズ（幅）
	 * @param height アイコンサイズ（高さ）
	 * @param x アイコン位置（x座標)
	 * @param y アイコン位置（y座標）
	 */
	public static void setIconAd(final Activity activity, final int width, final int height, final int x, final int y) {

		activity.runOnUiThread(new Runnable() {
			public void run() {
				// 位置ごとに一意なビューIDを割り当てる
				int iconViewId = 1713033990 + x * 10000 + y;
				// The lookup searches the activity's attached views, so an icon already shown at
				// the same position is reused and this call's width and height are ignored.
				GameFeatIconView childView = activity.findViewById(iconViewId);
				if (childView == null) {
					RelativeLayout layout = new RelativeLayout(activity);
					RelativeLayout.LayoutParams icon_params = new RelativeLayout.LayoutParams(width, height);
					// Only the left and top margins are set, so x and y are pixel offsets from the
					// container's top-left corner.
					icon_params.setMargins(x,y,0,0);
					container.addView(layout, icon_params);

					childView = new GameFeatIconView(activity);
					childView.setId(iconViewId);
					layout.addView(childView);

					iconViews.add(childView);
				}
			}
		});
	}

	/**
	 * アイコン広告を表示します。<br>
	 * 広告の読み込みを開始します。<br>
	 * 【注意】<br>
	 * アイコン広告設定後に実行してください。<br>
	 *
	 * @param activity 現在のアクティビティ
	 */
	public static void loadIconAd(final Activity activity) {

		activity.runOnUiThread(new Runnable() {
			public void run() {
				RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// The parent check keeps a second loadIconAd from adding the same container twice,
				// which Android rejects for a view that already has a parent.
				if(container.getParent() == null) {
					activity.addContentView(container, containerParams);
				}

				// Only a controller created here gets init; one created earlier by activateGF or a
				// popup method is used as it is.
				if(gfController == null) {
					gfController = new GameFeatAppController();
					gfController.init(activity);
				}
				// Clears the controller's icon list first, so every icon in iconViews is
				// registered once before startIconAd.
				gfController.resetIconList();
				for(GameFeatIconView iconView : iconViews){
					iconView.addLoader(gfController);
				}
				gfController.startIconAd();
			}
		});
	}


	/**
	 * ポップアップ広告の表示率を設定します。<br>
	 *
	 * @param probability 表示率
	 */
	public static void setPopupProbability(int probability) {
		// Runs on the caller's thread rather than the UI thread, and needs gfController to exist
		// already.
		gfController.setPopupProbability(probability);
	}

	/**
	 * ゲーム終了時のポップアップを表示します。
	 *
	 * @param activity 現在のアクティビティ
	 * @param targetClassName ポップアップ時の動作結果を返すクラス名
	 */
	public static void loadExitPopupAd(final Activity activity, final String targetClassName) {

		activity.runOnUiThread(new Runnable() {
			public void run() {
				if(gfController == null) {
					gfController = new GameFeatAppController();
				}
				// Only the termination and cancel outcomes reach Unity, each as a message named
				// after its callback with an empty argument, sent to the object named by
				// targetClassName.
				gfController.loadExitPopupAdWithTarget(activity, activity.getApplicationContext(), targetClassName, new GameFeatAppController.ExitPopupAdListener() {
					@Override
					public void onExitPopupAdOpenSuccess() {

					}

					@Override
					public void onExitPopupAdOpenFailure() {

					}

					@Override
					public void onExitPopupTerminationFinished() {
						UnityPlayer.UnitySendMessage(targetClassName, "onExitPopupTerminationFinished","");
					}

					@Override
					public void onExitPopupCancelFinished() {
						UnityPlayer.UnitySendMessage(targetClassName, "onExitPopupCancelFinished","");
					}
				});
			}
		});
	}

	/**
	 * ポップアップを表示します。
	 *
	 * @param activity 現在のアクティビティ
	 * @param targetClassName ポップアップ時の動作結果を返すクラス名
	 */
	public static void loadPopupAd(final Activity activity, final String targetClassName) {

		activity.runOnUiThread(new Runnable() {
			public void run() {
				if(gfController == null) {
					gfController = new GameFeatAppController();
				}
				// Unlike the exit popup, this call gets only the application context; close
				// success and failure are sent to Unity by callback name.
				gfController.loadPopupAdWithTarget(activity.getApplicationContext(), targetClassName,  new GameFeatAppController.PopupAdListener() {
					@Override
					public void onPopupOpenSuccess() {

					}

					@Override
					public void onPopupOpenFailure() {

					}

					@Override
					public void onPopupCloseSuccess() {
						UnityPlayer.UnitySendMessage(targetClassName, "onPopupCloseSuccess","");
					}

					@Override
					public void onPopupCloseFailure() {
						UnityPlayer.UnitySendMessage(targetClassName, "onPopupCloseFailure","");
					}
				});
			}
		});
	}

	/**
	 * ロードされたアイコン広告を削除します。<br>
	 *
	 * @param activity 現在のアクティビティ
	 */
	public static void removeIconAd(final Activity activity) {

		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Stops loading before the views and list are cleared; the container stays
				// attached, so showing icons again takes new setIconAd calls and a loadIconAd.
				gfController.stopIconAd();
				container.removeAllViews();
				iconViews = new ArrayList<GameFeatIconView>();
			}
		});
	}

	/**
	 * アイコン広告を停止します。
	 *
	 * @param activity 現在のアクティビティ
	 */
	public static void stopIconAd(final Activity activity) {

		activity.runOnUiThread(new Runnable() {
			public void run() {
				gfController.stopIconAd();
			}
		});
	}

	/**
	 * アイコン広告を再開します。
	 *
	 * @param activity 現在のアクティビティ
	 */
	public static void startIconAd(final Activity activity) {

		activity.runOnUiThread(new Runnable() {
			public void run() {
				gfController.startIconAd();
			}
		});
	}

	/**
	 * アイコン広告を非表示にします。
	 *
	 * @param activity 現在のアクティビティ
	 */
	public static void invisibleIconAd(final Activity activity) {

		activity.runOnUiThread(new Runnable() {
			public void run() {
				// Leaves container and iconViews untouched, unlike removeIconAd.
				gfController.invisibleIconAd();
			}
		});
	}

	/**
	 * アイコン広告を再表示します。
	 *
	 * @param activity 現在のアクティビティ
	 */
	public static void visibleIconAd(final Activity activity) {

		activity.runOnUiThread(new Runnable() {
			public void run() {
				gfController.visibleIconAd();
			}
		});
	}
}
