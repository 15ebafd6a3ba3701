package com.quaralia.mqtt;

/**
 * A message to publish: its topic and its text, sent with QoS 1 and not retained.
 */
public class EpointPublichMessageModel {

	public String topic;

	public String message;

	public int qos = 1;

	public boolean retained = false;

	public EpointPublichMessageModel(String topic, String message) {
		this.topic = topic;
		this.message = message;
	}
}
