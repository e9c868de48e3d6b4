/*
 * Returns the default display's size in pixels as a two-element array of width then height. On API
 * 17 and up it reads the size through Display.getSize, and on older versions through the older
 * getWidth and getHeight calls. The class only holds this static helper.
 */
package br.com.dordazo.bee.views.onboarding;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

public class ScreenConfig {

	/**
	 * Throwing here blocks instances even through reflection, not just through ordinary calls.
	 */
	private ScreenConfig() {
		throw new AssertionError("No instance"); //$NON-NLS-1$
	}

	@SuppressWarnings("deprecation")
    public static int[] getWindowSize(Context context) {
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();

		int sizeX = 0, sizeY = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			Point size = new Point();
			display.getSize(size);
			sizeX = size.x;
			sizeY = size.y;
		} else {
			sizeX = display.getWidth(); // Deprecated
			sizeY = display.getHeight(); // Deprecated
		}
		return new int[] { sizeX, sizeY };
	}

}
