package com.quaralia.frame.action;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.quaralia.frame.core.String.StringHelp;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.net.HttpUtil;
import com.quaralia.frame.core.task.BaseRequestor;
import com.quaralia.frame.core.utils.DialogUtil;
import com.quaralia.frame.core.utils.PhoneUtil;
import com.quaralia.mobileoa.utils.MOABaseInfo;

/**
 * App update. The platform publishes the current app in its config file
 * (.../mobileconfig/moduleupdatefile/&lt;app guid&gt;/androidphone.xml), e.g.
 * <pre>
 * &lt;config&gt;&lt;version&gt;1.2.0&lt;/version&gt;&lt;appname&gt;jycgt.apk&lt;/appname&gt;&lt;description&gt;...&lt;/description&gt;&lt;/config&gt;
 * </pre>
 * and the package itself beside it under app/&lt;appname&gt;.
 */
public class FrmUpdateAction {

	/**
	 * The versionName of the running app.
	 */
	public static String getAppVersion() {
		return PhoneUtil.getVersionName(AppUtil.getApplicationContext());
	}

	/**
	 * Reads the config file in the background (configUrl, or the platform's
	 * MOABaseInfo.getAppConfigUrl() when null). When it names a version newer than the running
	 * one, asks whether to update; "确定" opens the package's download address. A failed read or
	 * an up-to-date app shows nothing.
	 */
	public static void updateActionDeal(final Activity activity, String configUrl) {
		final String url = configUrl == null ? MOABaseInfo.getAppConfigUrl() : configUrl;
		BaseRequestor requestor = new BaseRequestor() {

			@Override
			public Object execute() {
				return HttpUtil.get(url);
			}
		};
		requestor.refreshHandler = new BaseRequestor.RefreshHandler() {

			@Override
			public void refresh(Object obj) {
				if (obj == null || activity.isFinishing()) {
					return;
				}
				String xml = (String) obj;
				String version = StringHelp.getXMLAtt(xml, "version");
				final String apkName = StringHelp.getXMLAtt(xml, "appname");
				String description = StringHelp.getXMLAtt(xml, "description");
				if (isNewer(version, getAppVersion())) {
					DialogUtil.showDialog(activity, "发现新版本" + version, description, true,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									String apkUrl = url.replace("androidphone.xml", "app/" + apkName);
									activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)));
								}
							}, null);
				}
			}
		};
		requestor.start();
	}

	/**
	 * Compares dotted versions part by part as numbers ("1.10" is newer than "1.9"); digits are
	 * read from each part and a missing part counts as 0. An empty server version is never newer.
	 */
	static boolean isNewer(String serverVersion, String appVersion) {
		if (serverVersion == null || serverVersion.length() == 0) {
			return false;
		}
		String[] server = serverVersion.split("\\.");
		String[] app = appVersion == null ? new String[0] : appVersion.split("\\.");
		for (int i = 0; i < Math.max(server.length, app.length); i++) {
			long s = i < server.length ? toNumber(server[i]) : 0;
			long a = i < app.length ? toNumber(app[i]) : 0;
			if (s != a) {
				return s > a;
			}
		}
		return false;
	}

	private static long toNumber(String part) {
		String digits = StringHelp.getNumberOnly(part);
		return digits.length() == 0 ? 0 : Long.parseLong(digits);
	}
}
