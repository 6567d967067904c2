/*
 * Stand-in for the push server's packet library (a vendor fork of IBM's MQTT packets, not served;
 * the push server is not rebuilt): the connect (bind) request: client alias, options and the device's registration.
 */
package com.ibm.mqtt;

public class MqttConnect extends MqttPacket {

    /** The device's registration sent with the connect. */
    public static class Registration {
        String appId;
        String token;
        String topic;
        String version;
        byte platform;
        int way;
        long userId;

        public void OooO00oSPOOXJLMM(String appId) {
            this.appId = appId;
        }

        public void OooO0O0RSPU4P2D3(String token) {
            this.token = token;
        }

        public void OooO0Oo368EOK1YZ(String topic) {
            this.topic = topic;
        }

        public void OooO0o0I5O58DHDQ(String version) {
            this.version = version;
        }

        public void OooO00oSPOOXJLMM(byte platform) {
            this.platform = platform;
        }

        public void OooO00oSPOOXJLMM(int way) {
            this.way = way;
        }

        public void OooO00oSPOOXJLMM(long userId) {
            this.userId = userId;
        }
    }

    public final Registration OooOo0o05COGHM8T = new Registration();
    public boolean OooOOOOZRDG60BT3;
    public boolean OooOOOo0L13SK09L;
    public boolean OooOOoEWO99E94G;
    /** Keep-alive seconds. */
    public int OooOOo01AW6805QX;
    private String alias;

    public MqttConnect() {
        super(1);
    }

    public void OooO00oSPOOXJLMM(String alias) {
        this.alias = alias;
    }
}
