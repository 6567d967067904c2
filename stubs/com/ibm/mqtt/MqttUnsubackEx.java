/*
 * Stand-in for the push server's packet library (a vendor fork of IBM's MQTT packets, not served;
 * the push server is not rebuilt): the unsubscribe answer.
 */
package com.ibm.mqtt;

public class MqttUnsubackEx extends MqttPacket {

    public MqttUnsubackEx() {
        super(32);
    }
}
