// Stand-in for GameFeat's icon ad view: a plain solid placeholder, grey while its controller's icon
// ads are stopped and green while they run.
package jp.basicinc.gamefeat.android.sdk.view;

import android.content.Context;
import android.view.View;

import jp.basicinc.gamefeat.android.sdk.controller.GameFeatAppController;

public class GameFeatIconView extends View {
	public static final int STOPPED_COLOR = 0xFF9E9E9E;
	public static final int RUNNING_COLOR = 0xFF2E7D32;

	public GameFeatIconView(Context context) {
		super(context);
		setBackgroundColor(STOPPED_COLOR);
	}

	public void addLoader(GameFeatAppController controller) {
		controller.addIcon(this);
	}
}
