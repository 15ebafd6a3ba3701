/*
 * Records in the config store whether the intro pages were shown. isFirstOpenApp stays true until
 * setOpened stores "1".
 */
package com.quaralia.mobileoa.action;

import android.app.Activity;
import android.content.Intent;

import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobileoa.actys.MOAIntroActivity;

/**
 * 引导页：只在应用第一次打开时显示
 */
public class MOAIntroAction {

	private static final String IntroOpened = "MOAConfigKeys_INTRO_OPENED";

	public static boolean isFirstOpenApp() {
		// Any stored value other than "1", including none, counts as a first open.
		return !"1".equals(FrmDBService.getConfigValue(IntroOpened));
	}

	public static void openIntroPage(Activity activity) {
		activity.startActivity(new Intent(activity, MOAIntroActivity.class));
	}

	/**
	 * 记录引导页已显示过
	 */
	public static void setOpened() {
		FrmDBService.setConfigValue(IntroOpened, "1");
	}
}
