/*
 * Stand-in for the push server's packet library (a vendor fork of IBM's MQTT packets, not served;
 * the push server is not rebuilt): the unbind answer; its code is 0 when accepted.
 */
package com.ibm.mqtt;

public class MqttLogOutAck extends MqttPacket {

    private int code;

    public MqttLogOutAck() {
        super(28);
    }

    /** The answer's code. */
    public int OooO0oORA6ZNA51R() {
        return code;
    }
}
