/*
 * Stand-in for the push server's packet library (a vendor fork of IBM's MQTT packets, not served;
 * the push server is not rebuilt): the subscribe answer.
 */
package com.ibm.mqtt;

public class MqttSubackEx extends MqttPacket {

    public MqttSubackEx() {
        super(30);
    }
}
