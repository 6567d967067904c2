/*
 * Stand-in for the push server's packet library (a vendor fork of IBM's MQTT packets, not served;
 * the push server is not rebuilt): the end of a subscription of tags under a topic.
 */
package com.ibm.mqtt;

public class MqttUnsubscribeEx extends MqttPacket {

    public long OooOOOo0L13SK09L;
    public String OooOOOOZRDG60BT3;
    public String[] OooOOO0CCJM89K9H;
    public String OooOOOZUZYV5L3B;

    public MqttUnsubscribeEx() {
        super(31);
    }
}
