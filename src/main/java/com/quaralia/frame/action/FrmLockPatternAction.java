package com.quaralia.frame.action;

import com.quaralia.frame.core.db.service.FrmDBService;

/**
 * The lock pattern the user set, kept in the config under KEY_LockPattern as the pattern's
 * characters (the form LockPatternActivity compares).
 */
public class FrmLockPatternAction {

	public static final String KEY_LockPattern = "FrmConfigKeys_LockPattern";

	public static boolean hasSetLockPattern() {
		return getLockPattern().length() > 0;
	}

	/**
	 * The saved pattern, "" when none is set.
	 */
	public static String getLockPattern() {
		return FrmDBService.getConfigValue(KEY_LockPattern);
	}

	public static void cleanLockPattern() {
		FrmDBService.deleteConfigValue(KEY_LockPattern);
	}
}
