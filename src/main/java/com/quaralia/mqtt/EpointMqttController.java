package com.quaralia.mqtt;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;

/**
 * The app's one MQTT client (paho MqttAsyncClient). getInstance creates it on first use with the
 * given broker URI and client id and returns the same client afterwards, whatever it is passed,
 * until setNull drops it. All calls return at once; results go to the EpointMessageCallback.
 * A lost connection is not re-made by the client itself (connectAsyManual connects again).
 */
public class EpointMqttController {

	private static EpointMqttController instance;

	private MqttAsyncClient client;

	private EpointMessageCallback epointMessageCallback;

	public static synchronized EpointMqttController getInstance(String serverUri, String clientId)
			throws MqttException {
		if (instance == null) {
			instance = new EpointMqttController(serverUri, clientId);
		}
		return instance;
	}

	/**
	 * Drops the client, so the next getInstance makes a new one (for example for another user).
	 */
	public static synchronized void setNull() {
		instance = null;
	}

	private EpointMqttController(String serverUri, String clientId) throws MqttException {
		client = new MqttAsyncClient(serverUri, clientId, new MemoryPersistence());
		client.setCallback(new MqttCallback() {

			@Override
			public void connectionLost(Throwable cause) {
				if (epointMessageCallback != null) {
					epointMessageCallback.connectLost(cause);
				}
			}

			@Override
			public void messageArrived(String topic, MqttMessage message) throws Exception {
				if (epointMessageCallback != null) {
					epointMessageCallback.messageArrived(topic, new String(message.getPayload(), StandardCharsets.UTF_8));
				}
			}

			@Override
			public void deliveryComplete(IMqttDeliveryToken token) {
				// Reported per message by the listener given to publish.
			}
		});
	}

	public void setEpointMessageCallback(EpointMessageCallback callback) {
		this.epointMessageCallback = callback;
	}

	public boolean isConnected() {
		return client.isConnected();
	}

	public String getServerURI() {
		return client.getServerURI();
	}

	public String getClientId() {
		return client.getClientId();
	}

	/**
	 * Connects with the model's options, then subscribes its topics; connectSuccess is reported
	 * once both are done, a failure of either as connectLost.
	 */
	public void connectAsyManual(final EpointMqttConnectModel model) throws MqttException {
		MqttConnectOptions options = new MqttConnectOptions();
		options.setCleanSession(model.cleanSession);
		options.setConnectionTimeout(model.connectionTimeout);
		options.setKeepAliveInterval(model.keepAliveInterval);
		options.setAutomaticReconnect(false);
		client.connect(options, null, new IMqttActionListener() {

			@Override
			public void onSuccess(IMqttToken asyncActionToken) {
				try {
					client.subscribe(model.topics, model.qos, null, new IMqttActionListener() {

						@Override
						public void onSuccess(IMqttToken asyncActionToken) {
							if (epointMessageCallback != null) {
								epointMessageCallback.connectSuccess();
							}
						}

						@Override
						public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
							if (epointMessageCallback != null) {
								epointMessageCallback.connectLost(exception);
							}
						}
					});
				} catch (MqttException e) {
					if (epointMessageCallback != null) {
						epointMessageCallback.connectLost(e);
					}
				}
			}

			@Override
			public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
				if (epointMessageCallback != null) {
					epointMessageCallback.connectLost(exception);
				}
			}
		});
	}

	/**
	 * Closes the connection when there is one.
	 */
	public void disconnectAsy() throws MqttException {
		if (client.isConnected()) {
			client.disconnect();
		}
	}

	/**
	 * Publishes the message; its delivery is reported as sendSuccess or sendFail with the same
	 * topic and text.
	 */
	public void publicMessageAsy(final EpointPublichMessageModel model) throws MqttException {
		MqttMessage message = new MqttMessage(model.message.getBytes(StandardCharsets.UTF_8));
		message.setQos(model.qos);
		message.setRetained(model.retained);
		client.publish(model.topic, message, null, new IMqttActionListener() {

			@Override
			public void onSuccess(IMqttToken asyncActionToken) {
				if (epointMessageCallback != null) {
					epointMessageCallback.sendSuccess(model.topic, model.message);
				}
			}

			@Override
			public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
				if (epointMessageCallback != null) {
					epointMessageCallback.sendFail(model.topic, model.message);
				}
			}
		});
	}
}
