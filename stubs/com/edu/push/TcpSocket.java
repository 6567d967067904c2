/*
 * Stand-in for the push server's connection (the push server is not rebuilt): it connects to
 * nothing; a request sent while "connected" is accepted, and the answer read back is the expected
 * answer packet with its code left at 0 (accepted).
 */
package com.edu.push;

import com.ibm.mqtt.MqttPacket;

class TcpSocket {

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
        return connected ? 0 : NOT_CONNECTED;
    }

    int receive(MqttPacket answer) {
        return connected ? 0 : NOT_CONNECTED;
    }

    void close() {
        connected = false;
    }
}
