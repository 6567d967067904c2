/*
 * Stand-in for the push server's packet library (a vendor fork of IBM's MQTT packets, not served;
 * the push server is not rebuilt): a report of the user's (received, clicked) messages.
 */
package com.ibm.mqtt;

import com.edu.push.IPushClient;

import java.util.Map;

public class MqttDataReport extends MqttPacket {

    public long OooOOOo0L13SK09L;
    public String OooOOOOZRDG60BT3;
    public Map<String, String> OooOOO0CCJM89K9H;
    public String OooOOOZUZYV5L3B;
    public IPushClient.KPUSH_WAY OooOOoEWO99E94G;

    public MqttDataReport() {
        super(33);
    }
}
