package com.quaralia.mqtt;

/**
 * What EpointMqttController reports. Messages are given as topic and UTF-8 text. Calls come on
 * the MQTT client's own thread.
 */
public interface EpointMessageCallback {

	/**
	 * A message arrived on a subscribed topic.
	 */
	void messageArrived(String topic, String message);

	/**
	 * A message published through publicMessageAsy was delivered.
	 */
	void sendSuccess(String topic, String message);

	/**
	 * A message published through publicMessageAsy could not be delivered.
	 */
	void sendFail(String topic, String message);

	/**
	 * The connection was made and the topics are subscribed.
	 */
	void connectSuccess();

	/**
	 * The connection could not be made, or an open connection was lost.
	 */
	void connectLost(Throwable throwable);
}
