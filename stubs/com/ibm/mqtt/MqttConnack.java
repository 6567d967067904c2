/*
 * Stand-in for the push server's packet library (a vendor fork of IBM's MQTT packets, not served;
 * the push server is not rebuilt): the connect answer; its return code is 0 when accepted.
 */
package com.ibm.mqtt;

public class MqttConnack extends MqttPacket {

    public int OooOOOZUZYV5L3B;

    public MqttConnack() {
        super(2);
    }
}
