/*
 * Stand-in for the push server's packet library (a vendor fork of IBM's MQTT packets, not served;
 * the push server is not rebuilt): the packet base, its type and sequence number. Member names are those PushClient calls.
 */
package com.ibm.mqtt;

public class MqttPacket {

    private final int msgType;
    private long msgId;

    protected MqttPacket(int msgType) {
        this.msgType = msgType;
    }

    public int getMsgType() {
        return msgType;
    }

    /** Sets the sequence number. */
    public void OooO00oSPOOXJLMM(long msgId) {
        this.msgId = msgId;
    }
}
