/*
 * Manages the app's MQTT connection as an Android started service. Callers use startMqttService
 * and stopMqttService. Each start command builds the topic list and connects through the
 * controller from getEpointMqttController, but only if that controller is not already connected.
 * The controller comes from EpointMqttController.getInstance, keyed by the server URI from
 * MOABaseInfo and the client id built in getMqttClientId, and every fetch reattaches a
 * FrmMqttMessageCallback. Stopping disconnects the controller and, when the IM flag is 1, resets
 * the stored IM send and file states.
 */
package com.quaralia.frame.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.quaralia.frame.action.FrmMqttMessageCallback;
import com.quaralia.frame.core.app.AppUtil;
import com.quaralia.frame.core.db.service.FrmDBService;
import com.quaralia.frame.core.security.MDUtil;
import com.quaralia.frame.core.utils.PhoneUtil;
import com.quaralia.mobileim.utils.ImDBFrameUtil;
import com.quaralia.mobileoa.utils.MOABaseInfo;
import com.quaralia.mqtt.EpointMqttConnectModel;
import com.quaralia.mqtt.EpointMqttController;

import java.util.UUID;

import org.eclipse.paho.client.mqttv3.MqttException;

public class FrmMqttService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means no client can bind; the service is only started and stopped.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try {

			// 订阅多个topic
			String[] multyTopics = new String[] { "EpointAllClientTopic", "EpointMsgClientTopic" };
			int[] multyQos = new int[] { 1, 1 };

			// A flag value of 0 drops the second topic and its QoS, so both arrays keep the same
			// length.
			if (MOABaseInfo.isWxxEnable() == 0) {
				multyTopics = new String[] { "EpointAllClientTopic" };
				multyQos = new int[] { 1 };
			}

			EpointMqttConnectModel connectMode = new EpointMqttConnectModel(multyTopics, multyQos, 20, 30, true);

			EpointMqttController mqttControl = getEpointMqttController();
			if (mqttControl == null) {
				System.out.println("mqtt连接失败");
			} else if (!mqttControl.isConnected()) {

				// This runs on every start command, so a repeated startMqttService only reconnects
				// when the link is down.
				mqttControl.connectAsyManual(connectMode);

			}

		} catch (MqttException e) {
			e.printStackTrace();
		}
		// START_STICKY asks Android to recreate the service after it is killed, which runs this
		// method again and rebuilds the connection.
		return START_STICKY;
	}

	public static void startMqttService(Context con) {
		Intent intent = new Intent(con, FrmMqttService.class);
		con.startService(intent);
	}

	public static void stopMqttService(Context con) {
		Intent intent = new Intent(con, FrmMqttService.class);
		con.stopService(intent);
		try {
			EpointMqttController epMqttController = getEpointMqttController();
			if (epMqttController != null) {
				epMqttController.disconnectAsy();
			}

		} catch (MqttException e) {
			e.printStackTrace();
		}
		// This runs even when the disconnect failed, because the MqttException is caught above.
		if (MOABaseInfo.isWxxEnable() == 1) {
			// 更新状态
			ImDBFrameUtil.updateSendState("0", null);
			ImDBFrameUtil.updateFileState("", "0");
		}

	}

	public static boolean isConncet() {
		boolean bConnect = false;
		try {
			EpointMqttController mqttControl = getEpointMqttController();
			// A null controller throws here and, like any other exception, leaves the result
			// false.
			bConnect = mqttControl.isConnected();
		} catch (Exception e) {
		}
		return bConnect;
	}

	public static EpointMqttController getEpointMqttController() throws MqttException {

		EpointMqttController epointMqttController = null;

		String clientId = getMqttClientId();

		final String HOSTURI = MOABaseInfo.getMQTTserverIP();

		try {
			epointMqttController = EpointMqttController.getInstance(HOSTURI, clientId);
			if (epointMqttController != null) {

				// With an empty client id (no logged-in user) or an empty server address, the
				// instance is disconnected instead of getting a callback, yet it is still returned
				// to the caller.
				if ("".equals(clientId) || "".equals(HOSTURI)) {
					epointMqttController.disconnectAsy();
				} else {

					Log.i("MQTT", "URI:" + epointMqttController.getServerURI());
					Log.i("MQTT", "CLIENDID:" + epointMqttController.getClientId());

					// This is set on every fetch, so the callback attached earlier is replaced by
					// a new FrmMqttMessageCallback.
					epointMqttController.setEpointMessageCallback(new FrmMqttMessageCallback());

				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return epointMqttController;
	}

	/**
	 * 获取MQTT的clientid
	 */
	public static String getMqttClientId() {

		String result = "";
		String username = MOABaseInfo.getUserLoginId().toLowerCase();
		if (username.equals("")) {
			result = "";
		} else {

			String MOAConfigKeys_SequenceId = FrmDBService.getConfigValue("MOAConfigKeys_SequenceId");

			String udid = "";
			try {
				udid = PhoneUtil.getDeviceId(AppUtil.getApplicationContext());
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				// Only a null device id is replaced by a random UUID; if getDeviceId throws, udid
				// keeps its initial empty value and that is what gets hashed.
				if (udid == null) {
					udid = UUID.randomUUID().toString();
				}

			}

			// Keeps the first five characters of the authPassword result and appends V6. For user
			// "Alice", sequence id "12" and a result beginning "ab3f9", the id becomes
			// alice/12/ab3f9V6; with a blank sequence id it becomes alice/ab3f9V6.
			udid = MDUtil.authPassword(udid).substring(0, 5);
			udid = udid + "V6";

			StringBuilder sb = new StringBuilder();
			sb.append(username);
			if (MOAConfigKeys_SequenceId.trim().length() > 0) {
				sb.append("/").append(MOAConfigKeys_SequenceId);
			}
			sb.append("/").append(udid);

			result = sb.toString();

		}

		return result;

	}
}
