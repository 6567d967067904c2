/*
 * Stand-in for the push server's packet library (a vendor fork of IBM's MQTT packets, not served;
 * the push server is not rebuilt): a subscription of tags under a topic.
 */
package com.ibm.mqtt;

public class MqttSubscribeEx extends MqttPacket {

    public long OooOOo01AW6805QX;
    public String OooOOOo0L13SK09L;
    public String OooOOOOZRDG60BT3;
    private String[] tags;

    public MqttSubscribeEx() {
        super(29);
    }

    public void OooO00oSPOOXJLMM(String[] tags) {
        this.tags = tags;
    }
}
