/*
 * Abstract push client that drives one shared com.edu.push client and a PushContext describing
 * this app and device. The constructor fills the context, setToken adds the token, and
 * setUserAccount adds the numeric user id. Each operation queues one task on the supplied
 * executor. Apart from init, which only connects, each task tries init up to three times and stops
 * if none returns 0. It then makes its request with up to three attempts and calls destroy with up
 * to three attempts. Tasks read the shared context when they run, not when they are queued.
 */
package com.lorlanex.android.push;

import android.content.Context;

import com.edu.push.PushClient;
import com.edu.push.PushContext;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public abstract class BasePushClient implements IPushClient {

    /**
     * The constructor always overwrites this default with its address argument, even when that
     * argument is null.
     */
    private String serverAddress = "tcp://203.0.113.37@2001";
    /**
     * A single instance is shared by all queued tasks; every task except the one from init opens
     * and closes its own connection on it through init and destroy.
     */
    private com.edu.push.IPushClient eduPushClient = new PushClient();
    /**
     * Holds the identity sent with bind, unbind, subscribe, unsubscribe and report requests; it is
     * filled by the constructor, setToken and setUserAccount.
     */
    private PushContext pushContext = new PushContext();

    /**
     * May be null; then every asynchronous operation returns at once without queuing anything.
     */
    private ExecutorService executor;

    /**
     * appKey becomes the context topic and clientTag its extra data; the platform is fixed to
     * Android whatever the caller passes.
     */
    public BasePushClient(String appId, String appKey, String clientTag,
                          String alias, com.edu.push.IPushClient.KPUSH_WAY way,
                          ExecutorService executor, String address) {

        // 初始化 push context
        pushContext.setAppId(appId);
        pushContext.setTopic(appKey);
        pushContext.setWay(way);
        pushContext.setExtraData(clientTag);
        pushContext.setPlatform(com.edu.push.IPushClient.KPUSH_PLATFORM.KPUSH_PLATFORM_ANDROID);
        pushContext.setAlias(alias);

        this.executor = executor;
        serverAddress = address;
    }

    /** The token the push server knows this device by (the channel's registration id). */
    protected void setToken(String token) {
        pushContext.setToken(token);
    }

    /**
     * Only connects: it retries init until it returns 0, at most three times, logging each result,
     * and never calls destroy.
     */
    @Override
    public void init() {
        if (executor == null) {
            return;
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                // The do-while always runs once and repeats only while ret is nonzero and fewer
                // than three attempts were made; for example, results -1, -1, -1 stop after the
                // third call, and 0 on the first call stops at once.
                int count = 0;
                int ret;
                do {
                    ret = eduPushClient.init(serverAddress, 20);
                    HqPushLog.logMessage("BasePushClient init result: " + ret);
                    count++;
                } while (ret != 0 && count < 3);
            }
        });
    }

    /**
     * The alias argument becomes the numeric user id, not the context alias; Long.valueOf throws
     * NumberFormatException for a non-numeric value such as "abc" before anything is queued. The
     * id is stored even when the executor is null.
     */
    @Override
    public void setUserAccount(Context pContext, String alias) {
        pushContext.setUserId(Long.valueOf(alias));

        if (executor == null) {
            return;
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                int count = 0;
                int ret;
                do {
                    ret = eduPushClient.init(serverAddress, 20);
                    HqPushLog.logMessage("BasePushClient init result: " + ret);
                    count++;
                } while (ret != 0 && count < 3);

                // Without a successful connection, both the request and destroy are skipped.
                if (ret != 0) {
                    return;
                }

                count = 0;
                do {
                    ret = eduPushClient.bindContext(pushContext);
                    HqPushLog.logMessage("BasePushClient bindContext result: " + ret);
                    count++;
                } while (ret != 0 && count < 3);

                // destroy runs whether or not bindContext finally returned 0.
                count = 0;
                do {
                    ret = eduPushClient.destroy();
                    HqPushLog.logMessage("BasePushClient destroy result: " + ret);
                    count++;
                } while (ret != 0 && count < 3);
            }
        });
    }

    @Override
    public void subscribe(Context pContext, final String topic) {
        if (executor == null) {
            return;
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                // The single topic is wrapped because the client's subscribe takes an array.
                String[] topics = new String[]{topic};
                int count = 0;
                int ret;
                do {
                    ret = eduPushClient.init(serverAddress, 20);
                    HqPushLog.logMessage("BasePushClient init result: " + ret);
                    count++;
                } while (ret != 0 && count < 3);

                if (ret != 0) {
                    return;
                }

                count = 0;
                do {
                    // Alias, user id and app id are read from the shared context when the task
                    // runs, so a setUserAccount made after queuing may already be reflected.
                    ret = eduPushClient.subscribe(pushContext.getAlias(), pushContext.getUserId(),
                            pushContext.getAppId(), topics);
                    HqPushLog.logMessage("BasePushClient subscribe result: " + ret);
                    count++;
                } while (ret != 0 && count < 3);

                count = 0;
                do {
                    ret = eduPushClient.destroy();
                    HqPushLog.logMessage("BasePushClient destroy result: " + ret);
                    count++;
                } while (ret != 0 && count < 3);
            }
        });
    }

    @Override
    public void unregisterPush(Context pContext) {
        if (executor == null) {
            return;
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                int count = 0;
                int ret;
                do {
                    ret = eduPushClient.init(serverAddress, 20);
                    HqPushLog.logMessage("BasePushClient init result: " + ret);
                    count++;
                } while (ret != 0 && count < 3);

                if (ret != 0) {
                    return;
                }

                count = 0;
                do {
                    // Uses the same shared context that setUserAccount passes to bindContext.
                    ret = eduPushClient.unbindContext(pushContext);
                    HqPushLog.logMessage("BasePushClient unbindContext result: " + ret);
                    count++;
                } while (ret != 0 && count < 3);

                count = 0;
                do {
                    ret = eduPushClient.destroy();
                    HqPushLog.logMessage("BasePushClient destroy result: " + ret);
                    count++;
                } while (ret != 0 && count < 3);
            }
        });
    }

    @Override
    public void unsubscribe(Context pContext, final String topic) {
        if (executor == null) {
            return;
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                String[] topics = new String[]{topic};
                int count = 0;
                int ret;
                do {
                    ret = eduPushClient.init(serverAddress, 20);
                    HqPushLog.logMessage("BasePushClient init result: " + ret);
                    count++;
                } while (ret != 0 && count < 3);

                if (ret != 0) {
                    return;
                }

                count = 0;
                do {
                    // Mirrors subscribe, sending the same context fields with the one-topic array.
                    ret = eduPushClient.unsubscribe(pushContext.getAlias(), pushContext.getUserId(),
                            pushContext.getAppId(), topics);
                    HqPushLog.logMessage("BasePushClient subscribe result: " + ret);
                    count++;
                } while (ret != 0 && count < 3);

                count = 0;
                do {
                    ret = eduPushClient.destroy();
                    HqPushLog.logMessage("BasePushClient destroy result: " + ret);
                    count++;
                } while (ret != 0 && count < 3);
            }
        });
    }

    /**
     * Report type 1 selects the msg_clicked key in reportEvent.
     */
    @Override
    public void reportClicked(String msgId) {
        reportEvent(1, msgId);
    }

    /**
     * Any type other than 1, here 2, maps to the msg_received key.
     */
    @Override
    public void reportReceived(String msgId) {
        reportEvent(2, msgId);
    }

    /**
     * Connects, sends one report whose map marks the message as clicked or received, then
     * destroys; a failed connection skips both the report and destroy.
     */
    private void reportEvent(final int reportType, final String msgId) {
        if (executor == null) {
            return;
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                int count = 0;
                int ret;
                do {
                    ret = eduPushClient.init(serverAddress, 20);
                    HqPushLog.logMessage("BasePushClient init result: " + ret);
                    count++;
                } while (ret != 0 && count < 3);

                if (ret != 0) {
                    return;
                }

                // The map always holds exactly one entry; for example, type 1 with id "m1" gives
                // {msg_clicked=m1}.
                Map<String, String> extMap = new HashMap<>(1);
                if (reportType == 1) {
                    extMap.put("msg_clicked", msgId);
                } else {
                    extMap.put("msg_received", msgId);
                }

                count = 0;
                do {
                    // Unlike subscribe, the report also carries the push way stored in the
                    // context.
                    ret = eduPushClient.report(pushContext.getAlias(), pushContext.getUserId(),
                            pushContext.getAppId(), pushContext.getWay(), extMap);
                    HqPushLog.logMessage("BasePushClient report result: " + ret);
                    count++;
                } while (ret != 0 && count < 3);

                count = 0;
                do {
                    ret = eduPushClient.destroy();
                    HqPushLog.logMessage("BasePushClient destroy result: " + ret);
                    count++;
                } while (ret != 0 && count < 3);
            }
        });
    }
}
