/*
 * Edits the server addresses and two switches kept in the framework config. onCreate fills each
 * field from its saved value and shows the default address as the hint, so an empty field visibly
 * stands for the default. Tapping the right navigation button runs onNBRight, which writes all six
 * values back, shows a toast and finishes the activity.
 */
package com.quaralia.mobileoa.actys;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.quaralia.frame.R;
import com.quaralia.frame.core.controls.EpointToast;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.mobileoa.action.MOAConfigKeys;
import com.quaralia.mobileoa.utils.MOABaseInfo;

/**
 * 平台设置：平台地址、OA接口地址、JAVA接口地址、消息服务器地址，是否使用JAVA接口、是否启用微消息。
 * 地址留空时使用默认地址（显示为提示），点保存写入配置并关闭
 */
public class MOASetPlatform extends MOABaseActivity {

	private EditText etPlatformAddress;
	private EditText etOAAddress;
	private EditText etJavaAddress;
	private EditText etMqttAddress;
	private CheckBox cbJavaInterface;
	private CheckBox cbWxx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.moa_setplatform);
		getNbBar().setNBTitle("平台设置");
		getNbBar().nbRightText.setText("保存");
		getNbBar().nbRightText.setVisibility(View.VISIBLE);

		etPlatformAddress = (EditText) findViewById(R.id.etPlatformAddress);
		etOAAddress = (EditText) findViewById(R.id.etOAAddress);
		etJavaAddress = (EditText) findViewById(R.id.etJavaAddress);
		etMqttAddress = (EditText) findViewById(R.id.etMqttAddress);
		cbJavaInterface = (CheckBox) findViewById(R.id.cbJavaInterface);
		cbWxx = (CheckBox) findViewById(R.id.cbWxx);

		etPlatformAddress.setText(FrmDBService.getConfigValue(MOAConfigKeys.SAVED_PLATFORM_ADDRESS));
		etPlatformAddress.setHint(MOABaseInfo.getDefaultPlatformURL());
		etOAAddress.setText(FrmDBService.getConfigValue(MOAConfigKeys.Interface_Address));
		etOAAddress.setHint(MOABaseInfo.getDefaultOAInterfaceURL());
		etJavaAddress.setText(FrmDBService.getConfigValue(MOAConfigKeys.JAVA_Interface_Address));
		etJavaAddress.setHint(MOABaseInfo.getDefaultFrameInterfaceURL());
		etMqttAddress.setText(FrmDBService.getConfigValue(MOAConfigKeys.MQTT_URI));
		etMqttAddress.setHint(MOABaseInfo.getDefaultMQTTServer());
		// The checkboxes show the values MOABaseInfo reports rather than raw config strings; the
		// messaging switch counts as on only when isWxxEnable returns exactly 1.
		cbJavaInterface.setChecked(MOABaseInfo.isJAVAInterface());
		cbWxx.setChecked(MOABaseInfo.isWxxEnable() == 1);
	}

	@Override
	public void onNBRight() {
		// Each address is trimmed first, so input made only of spaces is saved as an empty string.
		FrmDBService.setConfigValue(MOAConfigKeys.SAVED_PLATFORM_ADDRESS, etPlatformAddress.getText().toString().trim());
		FrmDBService.setConfigValue(MOAConfigKeys.Interface_Address, etOAAddress.getText().toString().trim());
		FrmDBService.setConfigValue(MOAConfigKeys.JAVA_Interface_Address, etJavaAddress.getText().toString().trim());
		FrmDBService.setConfigValue(MOAConfigKeys.MQTT_URI, etMqttAddress.getText().toString().trim());
		// The switches are stored as the strings "1" and "0".
		FrmDBService.setConfigValue(MOAConfigKeys.WS_TYPE, cbJavaInterface.isChecked() ? "1" : "0");
		FrmDBService.setConfigValue(MOAConfigKeys.WXX_TYPE, cbWxx.isChecked() ? "1" : "0");
		EpointToast.showShort(getContext(), "保存成功");
		finish();
	}
}
