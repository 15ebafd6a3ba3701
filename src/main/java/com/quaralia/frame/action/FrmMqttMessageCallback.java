/*
 * Forwards each MQTT callback of the app's connection, unchanged, to the matching static handler
 * of IMDealReceivedMsgAction: message arrivals, send results with their topic and text, and
 * connection success or loss with its cause. It keeps no state of its own.
 */
package com.quaralia.frame.action;

import com.quaralia.mobileim.action.IMDealReceivedMsgAction;
import com.quaralia.mqtt.EpointMessageCallback;

/**
 * Hands the MQTT events of the app's connection to the IM message handling.
 */
public class FrmMqttMessageCallback implements EpointMessageCallback {

	@Override
	public void messageArrived(String topic, String message) {
		IMDealReceivedMsgAction.dealArrivedMsg(topic, message);
	}

	@Override
	public void sendSuccess(String topic, String message) {
		IMDealReceivedMsgAction.dealSendSuccessMsg(topic, message);
	}

	@Override
	public void sendFail(String topic, String message) {
		IMDealReceivedMsgAction.dealSendFailMsg(topic, message);
	}

	@Override
	public void connectSuccess() {
		IMDealReceivedMsgAction.dealConnectSuccess();
	}

	@Override
	public void connectLost(Throwable throwable) {
		IMDealReceivedMsgAction.dealConnectLost(throwable);
	}
}
