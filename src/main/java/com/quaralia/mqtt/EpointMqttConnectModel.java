package com.quaralia.mqtt;

/**
 * How to connect: the topics to subscribe once connected (topics[i] with QoS qos[i]), the
 * connection timeout and keep-alive interval in seconds, and whether the broker starts a clean
 * session.
 */
public class EpointMqttConnectModel {

	public String[] topics;

	public int[] qos;

	public int connectionTimeout;

	public int keepAliveInterval;

	public boolean cleanSession;

	public EpointMqttConnectModel(String[] topics, int[] qos, int connectionTimeout, int keepAliveInterval,
			boolean cleanSession) {
		this.topics = topics;
		this.qos = qos;
		this.connectionTimeout = connectionTimeout;
		this.keepAliveInterval = keepAliveInterval;
		this.cleanSession = cleanSession;
	}
}
