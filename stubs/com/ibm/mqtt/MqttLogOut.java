/*
 * Stand-in for the push server's packet library (a vendor fork of IBM's MQTT packets, not served;
 * the push server is not rebuilt): the unbind request: user, app and platform.
 */
package com.ibm.mqtt;

public class MqttLogOut extends MqttPacket {

    private long userId;
    private String appId;
    private byte platform;

    public MqttLogOut() {
        super(27);
    }

    public void OooO0O0RSPU4P2D3(long userId) {
        this.userId = userId;
    }

    public void OooO00oSPOOXJLMM(String appId) {
        this.appId = appId;
    }

    public void OooO00oSPOOXJLMM(byte platform) {
        this.platform = platform;
    }
}
