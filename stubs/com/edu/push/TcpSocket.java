/*
 * Stand-in for the push server's connection (the push server is not rebuilt): it connects to
 * nothing; a request sent while "connected" is accepted, and the answer read back is the expected
 * answer packet with its code left at 0 (accepted). The server sends no pushes to the device's
 * channel registration once the device has unbound (MqttLogOut), until it binds again (MqttConnect).
 */
package com.edu.push;

import com.ibm.mqtt.MqttConnect;
import com.ibm.mqtt.MqttLogOut;
import com.ibm.mqtt.MqttPacket;
import com.xiaomi.mipush.sdk.MiPushClient;

public class TcpSocket {

    /** The channel registration the server has unbound, null while none is. */
    private static volatile String unbound;

    /** Not connected: no socket, the request is refused. */
    private static final int NOT_CONNECTED = 10013;

    private boolean connected;

    int open(int timeout) {
        return 0;
    }

    int connect(String address) {
        connected = address != null && !address.isEmpty();
        return connected ? 0 : NOT_CONNECTED;
    }

    boolean isConnected() {
        return connected;
    }

    int send(MqttPacket packet) {
        if (connected && packet instanceof MqttLogOut) {
            unbound = MiPushClient.getRegId(null);
        } else if (connected && packet instanceof MqttConnect) {
            unbound = null;
        }
        return connected ? 0 : NOT_CONNECTED;
    }

    /** Whether the server sends pushes to the channel registration {@code regId}. */
    public static boolean sendsTo(String regId) {
        return regId != null && !regId.equals(unbound);
    }

    int receive(MqttPacket answer) {
        return connected ? 0 : NOT_CONNECTED;
    }

    void close() {
        connected = false;
    }
}
