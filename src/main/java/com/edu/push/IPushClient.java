package com.edu.push;

import java.util.Map;

/**
 * The push server's client: one connection, the device binding (context) and the requests sent
 * over it. Every call answers 0 on success, else an error code.
 */
public interface IPushClient {

    /** The channel a device is reached by; its ordinal goes on the wire. */
    enum KPUSH_WAY {
        KPUSH_WAY_EDU,
        KPUSH_WAY_MIPUSH
    }

    /** The device's platform; its ordinal goes on the wire. */
    enum KPUSH_PLATFORM {
        KPUSH_PLATFORM_ANDROID
    }

    int init(String host, int port);

    int destroy();

    int bindContext(PushContext pushContext);

    int unbindContext(PushContext pushContext);

    int report(String alias, long userId, String msg, KPUSH_WAY way, Map<String, String> extraData);

    int subscribe(String alias, long userId, String topic, String[] tags);

    int unsubscribe(String alias, long userId, String topic, String[] tags);
}
