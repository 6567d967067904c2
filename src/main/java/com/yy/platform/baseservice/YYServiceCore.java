/*
 * Starts and stops the service SDK's connection channel: it loads the native library, sets up
 * logging, DNS storage, statistics reporting and HTTP DNS, then builds a Channel and starts it
 * connecting. Static state is shared by all entry points and is mostly changed inside synchronized
 * static methods. That state covers the live channel, a fallback channel, the init state and a
 * reference count. init, initWithGSLB and nativeInit each raise the count, and deInit lowers it,
 * tearing down only at zero. StatusNotifier passes channel status to registered listeners, and
 * NetworkReceiver turns connectivity broadcasts into Channel.onNetworkChange calls.
 */
package com.yy.platform.baseservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.yy.gslbsdk.DnsResultInfo;
import com.yy.gslbsdk.HttpDnsService;
import com.yy.platform.baseservice.IChannelListener.IChannelStatusNotify;
import com.yy.platform.baseservice.store.DnsStore;
import com.yy.platform.baseservice.thread.ThreadHelper;
import com.yy.platform.baseservice.profile.DefaultProfile;
import com.yy.platform.baseservice.profile.LogProfile;
import com.yy.platform.baseservice.profile.ServiceProfileFactory;
import com.yy.platform.baseservice.statis.StatisReporter;
import com.yy.platform.baseservice.utils.LoadLibraryUtils;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Only one object of this class exists (instance); it owns the network receiver and the status
 * fan-out, and it is the object passed as core to the native init functions.
 */
public class YYServiceCore {

    public static String  TAG = "";
    private static Handler handler;
    private static Context appContext;
    private static ServiceProfileFactory profileFactory;
    private static Channel channel;
    private static Channel fallbackChannel;
    /**
     * -1 before init and after deInit, 0 while initSdk is configuring, 1 once configuration is
     * done and the library is being loaded or initialised, 2 after native init succeeded; deInit
     * calls deInitLibrary only at 2.
     */
    private static int  initState = -1;
    /**
     * Reference count of init calls, e.g. two init calls need two deInit calls before teardown
     * happens.
     */
    private static int initCount = 0;
    /**
     * Starts as the default log; init swaps in a factory-supplied logger while this is still a
     * DefaultLog, and initSdk also installs a custom logger when the profile has one.
     */
    private static LogProfile.ILog logger = new DefaultProfile.DefaultLog();
    private static YYServiceCore instance = new YYServiceCore();
    private static boolean useTrans = true;
    private static int abTest = 1;
    private static String reportRegion = "";

    /**
     * Prefetched DNS answer consumed by the next dnsResolve and refreshed after each one.
     */
    private static DnsResultInfo dnsResult;

    private static HttpDnsService httpDnsService;

    private NetworkReceiver networkReceiver = null;
    private YYServiceCore.StatusNotifier statusNotifier = null;

    private YYServiceCore(){
        statusNotifier = new YYServiceCore.StatusNotifier();
        networkReceiver = new YYServiceCore.NetworkReceiver();

    }

    /**
     * Returns false and logs on failure, so callers can fall back to a channel without native
     * support.
     */
    private static boolean loadSdkLibrary(Context context) {
        if(LoadLibraryUtils.loadLibrary(context,"yyservicesdk"))
            return true;

        else {
            Log.e(TAG, "load yyservicesdk failed");
            YYServiceCore.log("load yyservicesdk failed");
            return false;
        }

    }

    /**
     * Only a library-backed channel is registered with native code through newChannel; uid is not
     * used here.
     */
    private static Channel createChannel(long uid, int networkType, LogProfile.ILog logger, boolean hasLibrary) {
        Channel channel = new Channel(handler, logger, hasLibrary);

        if(hasLibrary)
            newChannel(channel,networkType);

        return channel;
    }

    /**
     * Resolves the label resource to a string; any failure, such as a missing resource, gives an
     * empty string instead of an exception.
     */
    private static String getAppName(Context context) {
        String appName = "";
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            appName = context.getResources().getString(applicationInfo.labelRes);
            if (appName == null) {
                appName = "";
            }

        } catch (Throwable e) {
        }
        return appName;

    }

    /**
     * Reads versionName for this package; null or a failed lookup gives an empty string.
     */
    private static String getAppVersion(Context context) {
        String appVer = "";
        try{
            appVer = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).versionName;
            if(appVer == null) {
                appVer = "";
            }
        } catch (Throwable e) {
        }
        return appVer;
    }

    /**
     * Serves the previous prefetched answer if it holds any IPs, otherwise asks HttpDnsService for
     * the host directly. Either way a fresh lookup is then stored for the next call. Returns an
     * empty array when neither source gives IPs or anything throws.
     */
    public String[] dnsResolve(byte[] domainName){
        String[] dnsList = new String[0];

        try {
            DnsResultInfo dnsResultInfo=null;
            if(dnsResult != null && dnsResult.mIps != null && dnsResult.mIps.length != 0){
                dnsResultInfo=dnsResult;
                dnsList = dnsResultInfo.mIps;
            }else{
                dnsResultInfo = httpDnsService
                        .getIpsByHost(new String(domainName));
                if (dnsResultInfo != null && dnsResultInfo.mIps != null) {
                    dnsList = dnsResultInfo.mIps;
                }
            }

            //查询下次dns结果
            dnsResult=httpDnsService.getIpsByHost(new String(domainName));
        } catch (Throwable e) {
            YYServiceCore.log("" + e.getLocalizedMessage());
        }
        return dnsList;
    }

    /**
     * Delegates to DnsStore and passes its int result back unchanged.
     */
    public int dnsStoreFlush(String[] ipList) {
        return DnsStore.INSTANCE.flush(ipList);
    }

    public String[] dnsStoreLoad() {
        return DnsStore.INSTANCE.load();
    }

    /**
     * A null hdid or any DnsStore failure ends in the empty byte array, so this method never
     * returns null.
     */
    public byte[] hdid() {
        try {
            return DnsStore.INSTANCE.getHdid().getBytes();
        } catch (Throwable e) {
            YYServiceCore.log("" + e.getMessage());
        }
        return "".getBytes();
    }

    /**
     * Decodes with the platform default charset and hands off to the asynchronous log.
     */
    public void nativeLog(final byte[] content) {
        YYServiceCore.log(new String(content));
    }

    /**
     * Reuses the existing HttpDnsService singleton or creates one, then prefetches an answer into
     * dnsResult; failures are only logged, so httpDnsService or dnsResult may stay null.
     */
    private static void initHttpDns() {
        try {
            if(HttpDnsService.getInstance()==null){
                httpDnsService = HttpDnsService.create(appContext, "servicesdk", null, "", "");
            }else{
                httpDnsService = HttpDnsService.getInstance();
            }

            dnsResult = httpDnsService.getIpsByHost(new String("gateway.example"));
        } catch (Throwable e) {
            YYServiceCore.log("" + e.getLocalizedMessage());
        }
    }

    /**
     * Does the one-time setup when no channel exists; later calls only register the listener and
     * return the existing channel. load set to true means the library is already loaded, so
     * loading is skipped. If loading or native init fails, a channel without native support is
     * still returned, but connecting, receiver registration and listener registration are skipped.
     */
    private static synchronized IChannel initSdk(final boolean load, Context context, final long uid, final String appVersion, final ServiceProfileFactory factory, final IChannelStatusNotify statusListener) {
        if(channel == null){
            initState = 0;
            appContext = context;
            // The receiver needs its context before anything below asks it for network state.
            instance.networkReceiver.setContext(context);
            // ThreadHelper must be started first, because its handler goes into every Channel and
            // log() posts onto it.
            ThreadHelper.init();
            handler = ThreadHelper.getHandler();
            DnsStore.INSTANCE.init(appContext, uid);
            StatisReporter.getInstance().init(abTest, reportRegion, instance.networkReceiver);
            initHttpDns();

            String logPath = "";
            String ipAddr = "";
            int ipPort = 0;
            boolean logCat = false;
            int logType = 3;
            LogProfile.ILog logger = null;

            // Without a factory, DefaultProfile supplies the log and channel settings.
            if (factory == null) {
                YYServiceCore.profileFactory = new DefaultProfile(appContext);
            } else {
                YYServiceCore.profileFactory = factory;
            }


            // logType 1 means a custom logger, 2 a caller-supplied log path, and 3 neither. Type 3
            // falls back to the default path under the app's files directory.
            if (profileFactory.logProfile() != null) {
                if (profileFactory.logProfile().getLog() != null) {
                    logType = 1;
                    logger = profileFactory.logProfile().getLog();
                } else if (profileFactory.logProfile().logPath() != null
                        && !profileFactory.logProfile().logPath().isEmpty()) {
                    logType = 2;
                    logPath = profileFactory.logProfile().logPath();
                }
                logCat = profileFactory.logProfile().isLogCat();
            }

            if (logType == 3) {
                logPath = appContext.getFilesDir().getAbsolutePath() + DefaultProfile.LOG_PATH;
            }

            // With no channel profile, ipAddr stays empty and ipPort stays 0.
            if (profileFactory.channelProfile() != null && profileFactory.channelProfile().ipAddress() != null) {
                ipAddr = profileFactory.channelProfile().ipAddress();
            }
            if (profileFactory.channelProfile() != null) {
                ipPort = profileFactory.channelProfile().ipPort();
            }

            if (logger != null) {
                YYServiceCore.logger = logger;
            }

            final byte[] byAppName = getAppName(appContext).getBytes();
            final byte[] byAppVersion = getAppVersion(appContext).getBytes();
            final byte[] byVersion = version().getBytes();
            // The appVersion argument is what is passed on as areaInfo.
            final byte[] areaInfo = (appVersion == null) ? "".getBytes() : appVersion.getBytes();
            boolean hasLibrary = load;

            initState = 1;
            if (hasLibrary != true)
                hasLibrary = loadSdkLibrary(context);

            if (hasLibrary == true) {
                try {
                    // getNetworkType is called first so that, on the first call, it runs
                    // checkNetwork and fills lastNetworkType; getNetworkCode then maps that to 1
                    // for Wi-Fi, 2 for mobile and 0 otherwise.
                    int netType = instance.networkReceiver.getNetworkType();
                    netType = instance.networkReceiver.getNetworkCode();
                    // With a custom logger, native logs go through initLibraryLogger and no file
                    // path is passed; otherwise initLibrary writes to logPath.
                    if (logger != null) {
                        initLibraryLogger(instance, byAppName, byAppVersion, byVersion, uid, areaInfo, netType, logCat, useTrans, abTest);
                    } else {
                        initLibrary(instance, byAppName, byAppVersion, byVersion, uid, areaInfo, netType, logPath.getBytes(), logCat, useTrans, abTest);
                    }

                    initState = 2;

                    channel = createChannel(uid, netType, YYServiceCore.logger, true);


                }catch (Throwable e) {
                    // A failure in native init or channel creation downgrades to a channel without
                    // native support.
                    hasLibrary = false;
                    Log.e(TAG, "init yyservicesdk failed");
                    YYServiceCore.log("init yyservicesdk failed");

                    channel = createChannel(uid, 0, YYServiceCore.logger, false);
                }
            }else
                channel = createChannel(uid, 0, YYServiceCore.logger, false);

            // Reporting is initialised for every channel, with or without native support.
            channel.initReport(uid, new String(byAppName), new String(byAppVersion), new String(byVersion));

            // Only a library-backed channel connects, receives the caller's listener and listens
            // for connectivity broadcasts.
            if (hasLibrary) {
                instance.statusNotifier.addNotifier(statusListener);
                channel.startConnect(ipAddr, ipPort, instance.statusNotifier);
                instance.networkReceiver.registerReceiver();

            }

        }else{
            // Already initialised: the listener is added and at once receives the current channel
            // status.
            instance.statusNotifier.addNotifier(statusListener);
        }
        return channel;
    }

    /**
     * Loads yyservicesdk ahead of init and records the context; whether loading worked is not
     * returned to the caller.
     */
    public static synchronized void loadLib(Context context) {
        appContext = context;
        loadSdkLibrary(context);
    }

    /**
     * gnustl_shared is loaded with its result ignored; if YYAccessTransSDK fails to load, this
     * stops without loading yyservicesdk.
     */
    public synchronized static void loadSharedLib(Context context) {
        appContext = context;
        LoadLibraryUtils.loadLibrary(context, "gnustl_shared");
        if (!LoadLibraryUtils.loadLibrary(context, "YYAccessTransSDK")) {
            Log.e(TAG, "load YYAccessTransSDK failed");
            YYServiceCore.log("load YYAccessTransSDK failed");
            return;
        }
        loadSdkLibrary(context);
    }

    /**
     * Returns -1 when there is no channel. After release, a new Channel without native support
     * becomes the fallback, so getInstance still returns a non-null object after deInit.
     */
    private static int releaseChannel() {
        if (channel == null)
            return -1;

        channel.release();
        channel = null;

        fallbackChannel = new Channel(handler, logger);
        return 0;
    }

    /**
     * Returns the remaining count while other init calls are outstanding, 0 after full teardown,
     * -2 if not initialised and -3 if teardown throws. Example: after two init calls, the first
     * deInit returns 1 and leaves everything running, and the second returns 0.
     */
    public static synchronized int deInit() {
        try {
            boolean isMain = isCurrentMain();
            Log.i(TAG, "deInit yyservicesdk current state:" + initState+",isMain="+(isMain==true?"true":"false"));
            if(initState >= 1) {
                initCount--;
                Log.i(TAG, "deInit after yyservicesdk times:" + initCount);
                if(initCount > 0)
                    return initCount;

                // Native deinit runs only when native init completed (state 2); a channel without
                // native support only needs releasing.
                if(initState == 2) {
                    deInitLibrary(instance);
                }
                releaseChannel();
                StatisReporter.getInstance().release();
                ThreadHelper.release();
                Log.i(TAG, "deInit yyservicesdk success");
                // Resetting the state makes later deInit calls return -2 without touching the
                // count until init runs again.
                initState = -1;
            }else
                return -2;



            return 0;
        }catch(Throwable ex){
            Log.i(TAG, ""+ex.getMessage());
        }
        return -3;
    }

    /**
     * Each call counts toward deInit, even when the channel already exists. A factory with a
     * custom logger makes the library load here so JNI logging is enabled before initialisation,
     * and initSdk then skips its own load.
     */
    public static synchronized IChannel init(Context context, final long uid, final String appVersion, final ServiceProfileFactory factory, final IChannelStatusNotify statusListener) {
        initCount++;
        Log.i(TAG, "init yyservicesdk times:" + initCount);

        boolean load = false;
        if(factory != null && factory.logProfile() != null && factory.logProfile().getLog() != null ){
            if(logger != null && logger instanceof DefaultProfile.DefaultLog)
                YYServiceCore.logger = factory.logProfile().getLog();

            load = loadSdkLibrary(context);
            if(load)
                enableJNILog();
        }

        return initSdk(load, context, uid, appVersion, factory, statusListener);
    }

    /**
     * Same as init, but it makes sure an HttpDnsService instance exists before the first initSdk;
     * later calls only add the listener.
     */
    public static synchronized IChannel initWithGSLB(Context context, final long uid, final String appVersion, final ServiceProfileFactory factory, final IChannelStatusNotify statusListener) {
        initCount++;
        Log.i(TAG, "init WithGSLB yyservicesdk times:" + initCount);

        boolean load = false;
        if(factory != null && factory.logProfile() != null && factory.logProfile().getLog() != null ){
            if(logger != null && logger instanceof DefaultProfile.DefaultLog)
                YYServiceCore.logger = factory.logProfile().getLog();

            load = loadSdkLibrary(context);
            if(load)
                enableJNILog();
        }

        if(channel == null) {
            if(HttpDnsService.getInstance()==null){
                HttpDnsService.create(context, "servicesdk", null, "", "");
            }
            return initSdk(load, context, uid, appVersion, factory, statusListener);
        }else{
            instance.statusNotifier.addNotifier(statusListener);
            return channel;
        }
    }

    /**
     * Returns the fallback channel created by the last deInit when no live channel exists; before
     * any deInit that fallback is null.
     */
    public static synchronized IChannel getInstance() {
        if(channel == null)
            return fallbackChannel;
        else
            return channel;
    }

    public static synchronized boolean isCurrentMain() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /**
     * Initialises without a Context argument, using the appContext stored by an earlier call such
     * as loadLib or loadSharedLib. isTcp sets useTrans before native init. Returns false if a
     * channel already exists. Unlike initSdk, it always starts connecting and registers the
     * receiver, even after native init fails.
     */
    public static synchronized boolean nativeInit(final long uid, final String areaInfo, final String ipaddr, final int iPort, final boolean isTcp) {
        setUseTrans(isTcp);

        initCount++;
        Log.i(TAG, "init nativeInit yyservicesdk times:" + initCount);

        if(channel == null) {
            initState = 1;

            instance.networkReceiver.setContext(appContext);

            ThreadHelper.init();
            handler = ThreadHelper.getHandler();
            DnsStore.INSTANCE.init(appContext, uid);
            StatisReporter.getInstance().init(abTest, reportRegion, instance.networkReceiver);
            initHttpDns();

            // Replaces any custom logger with a DefaultLog built with false.
            logger = new DefaultProfile.DefaultLog(false);
            final String byAppName = getAppName(appContext);
            final byte[] byAppN = byAppName.getBytes();
            final String byAppV = getAppVersion(appContext);
            final byte[] byAppV1 = byAppV.getBytes();
            final byte[] byVersion = version().getBytes();
            final byte[] areaInfo_b = (areaInfo == null) ? "".getBytes() : areaInfo.getBytes();
            try {
                // As in initSdk, getNetworkType primes lastNetworkType before getNetworkCode maps
                // it.
                int netType = instance.networkReceiver.getNetworkType();
                netType = instance.networkReceiver.getNetworkCode();
                initLibraryFromNative(instance, byAppN, byAppV1, byVersion, uid, areaInfo_b, netType, useTrans, abTest);
                initState = 2;
                channel = createChannel(uid, netType, logger, true);
            }catch(Throwable ex){
                Log.e(TAG, "initSDK FromNative failed:"+ex.getMessage());
                YYServiceCore.log("initSDK FromNative failed:"+ex.getMessage());

                channel = createChannel(uid, 0, logger, false);
            }

            Log.i(TAG, "initSDK FromNative success:appVer="+byAppV+",region="+new String(areaInfo_b)+",testip="+ipaddr);
            YYServiceCore.log("initSDK FromNative success:appVer="+byAppV+",region="+new String(areaInfo_b)+",testip="+ipaddr);

            channel.initReport(uid, byAppName, new String(byAppV1), new String(byVersion));
            channel.startConnect(ipaddr, iPort, instance.statusNotifier);
            instance.networkReceiver.registerReceiver();
            return true;
        }else
            return false;
    }

    /**
     * Read by the init paths when they set up StatisReporter and native init, so it must be set
     * before init to take effect.
     */
    public static synchronized void setABTest(int abTest) {
        YYServiceCore.abTest = abTest;
    }

    /**
     * null is stored as an empty string.
     */
    public static synchronized void setReportRegion(String reportRegion) {
        YYServiceCore.reportRegion = reportRegion;
        if (YYServiceCore.reportRegion == null) {
            YYServiceCore.reportRegion = "";
        }
    }

    public static synchronized void setUseTrans(boolean useTrans) {
        YYServiceCore.useTrans = useTrans;
    }

    /**
     * Posts to the ThreadHelper thread, so output is asynchronous; an exception from the logger
     * becomes a platform warning.
     */
    public static void log(final String msg) {
        ThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                try {
                    logger.outputLog(msg);
                }catch (Throwable ex){
                    Log.w(TAG, "" + ex.getLocalizedMessage());
                }
            }
        });
    }

    public static String version() {
        return "3.2.17";
    }

    protected static native long increaseId();
    private static native int newChannel(Channel channel, int networkType);
    /**
     * The three native init variants differ in log setup. initLibrary gets a file path and a
     * logcat flag, initLibraryLogger a logcat flag with a Java-side logger, and
     * initLibraryFromNative neither.
     */
    private static native int initLibrary(Object core, byte[] appName, byte[] appVersion, byte[] version, long uid, byte[] areaInfo, int networkType, byte[] logPath, boolean openLogCat, boolean useTrans, int abtestid);
    private static native int initLibraryFromNative(Object core, byte[] appName, byte[] appVersion, byte[] version, long uid, byte[] areaInfo, int networkType, boolean useTrans, int abtestid);
    private static native int initLibraryLogger(Object core, byte[] appName, byte[] appVersion, byte[] version, long uid, byte[] areaInfo, int networkType, boolean openLogCat, boolean useTrans, int abtestid);
    private static native int deInitLibrary(Object core);
    private static native int enableJNILog();

    /**
     * Passes channel status to every registered listener; the copy-on-write set tolerates
     * listeners added during delivery and ignores duplicate registrations.
     */
    private static class StatusNotifier implements IChannelStatusNotify {
        private Set<IChannelStatusNotify> notifiers = new CopyOnWriteArraySet<IChannelStatusNotify>();

        public StatusNotifier() {
        }

        public void addNotifier(IChannelStatusNotify notify) {
            if(notify != null){
                notifiers.add(notify);

                // A listener added after the channel exists gets the current status at once, so it
                // does not miss the starting state.
                if(channel != null) {
                    notify.onStatus(channel.getChannelStatus());
                }
            }
        }

        @Override
        public void onStatus(int status) {
            // One listener throwing ends delivery of that status to the listeners after it in the
            // set.
            try{
                Iterator<IChannelStatusNotify> iterator = notifiers.iterator();
                IChannelStatusNotify notify = null;
                while(iterator.hasNext())
                {
                    notify = iterator.next();
                    notify.onStatus(status);
                }
            }catch(Throwable ex){
                Log.e(TAG, "init from native to notify status ex:"+ex.getMessage());
                YYServiceCore.log("init from native to notify status ex:"+ex.getMessage());
            }
        }
    };

    /**
     * Tracks the active network's type. lastNetworkType starts at -100, meaning not yet checked,
     * and becomes -1 when no network is connected. Broadcasts update it and pass changes on to the
     * live channel.
     */
    public static class NetworkReceiver extends BroadcastReceiver {

        private int lastNetworkType = -100;
        private long lastChangeTime = 0;
        private int changeCount = 0;
        private int networkState = -100;
        private Context context = null;

        public NetworkReceiver() {
        }

        /**
         * Keeps lastNetworkType as it is when the connected type has not changed. Every other
         * outcome except a newly connected type falls through and sets both fields to -1: no
         * service, no active network, a non-connected state or an exception.
         */
        private void checkNetwork(Context context) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetInfo != null && activeNetInfo.getState() != null) {
                        NetworkInfo.State curState = activeNetInfo.getState();
                        // networkState holds the NetworkInfo.State ordinal, or -1 when unknown.
                        networkState = curState.ordinal();
                        YYServiceCore.log("Network value is " + activeNetInfo.getType() + ",state=" + curState);
                        if (curState == NetworkInfo.State.CONNECTED) {
                            if(lastNetworkType == activeNetInfo.getType()) {
                                YYServiceCore.log("Network type not changed:"+lastNetworkType);
                                return;
                            }

                            if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                                YYServiceCore.log("Network is TYPE_WIFI");
                                lastNetworkType = ConnectivityManager.TYPE_WIFI;
                                return;
                            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                                YYServiceCore.log("Network is TYPE_MOBILE");
                                lastNetworkType = ConnectivityManager.TYPE_MOBILE;
                                return;
                            }else{
                                lastNetworkType = activeNetInfo.getType();
                                YYServiceCore.log("Network is :"+lastNetworkType);
                                return;
                            }
                        }
                    }
                }


            } catch (Throwable click) {
                YYServiceCore.log("Network ex:"+click.getMessage());
            }
            networkState = -1;
            lastNetworkType = -1;
            YYServiceCore.log("Network is invalidate");
        }

        /**
         * Wi-Fi gives 1 and mobile gives 2; anything else, including -1 and -100, gives 0.
         */
        private int getNetworkCode() {
            int networkCode;
            if (lastNetworkType == ConnectivityManager.TYPE_WIFI) {
                networkCode = 1;
            } else {
                if(lastNetworkType == ConnectivityManager.TYPE_MOBILE)
                    networkCode = 2;
                else
                    networkCode = 0;
            }
            return networkCode;
        }

        /**
         * Compares the type before and after a fresh check, and only a change counts. The channel
         * receives 1 for Wi-Fi, 2 for any other connected type and 0 for none. For example,
         * Ethernet sends 2 here, while getNetworkCode would report 0.
         */
        private void notifyNetworkChange() {
            int lastNetType = lastNetworkType;

            checkNetwork(context);

            try {
                if (lastNetType != lastNetworkType) {
                    ++changeCount;
                    // Stored in seconds since the epoch.
                    lastChangeTime = System.currentTimeMillis() / 1000;
                    YYServiceCore.log("Network type changed,previous status:"+lastNetType);

                    if(YYServiceCore.channel != null){
                        if(lastNetworkType == ConnectivityManager.TYPE_WIFI){
                            YYServiceCore.channel.onNetworkChange(1);
                        }else if(lastNetworkType >= 0){
                            YYServiceCore.channel.onNetworkChange(2);
                        }else{
                            YYServiceCore.channel.onNetworkChange(0);
                        }
                    }
                }

            }catch (Throwable ex){
                YYServiceCore.log("Network checkNotifyNetworkChange ex:"+ex.getMessage());
            }
        }

        /**
         * Checks only while the type is still -100; after that it returns the cached value, which
         * only broadcasts and checks update.
         */
        public int getNetworkType() {

            if(lastNetworkType == -100){
                YYServiceCore.log("init to check Network");
                checkNetwork(context);
            }

            return lastNetworkType;
        }

        public void setContext(Context context) {
            this.context = context;
        }

        /**
         * Queries the active network without updating lastNetworkType. It returns the current
         * type, or the last known one when no active network info is available; networkState is
         * refreshed either way.
         */
        public int queryNetworkType() {
            int networkType = lastNetworkType;
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                    if (activeNetInfo != null && activeNetInfo.getState() != null) {
                        NetworkInfo.State curState = activeNetInfo.getState();
                        networkState = curState.ordinal();
                        networkType = activeNetInfo.getType();
                        if(networkType != lastNetworkType) {
                            YYServiceCore.log("Network state type changed,previous status:"+lastNetworkType+",now status:"+networkType);
                        }
                        return networkType;
                    }
                }
            } catch (Throwable click) {
                YYServiceCore.log("Network state ex:"+click.getMessage());
            }

            networkState = -1;
            YYServiceCore.log("Network state is invalidate,last type:"+networkType);
            return networkType;
        }

        public int getNetworkState() {
            return networkState;
        }

        public long getLastChangeTime() {
            return lastChangeTime;
        }

        public int getChangeCount() {
            return changeCount;
        }

        protected void registerReceiver() {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(this, filter);
        }

        /**
         * Every connectivity broadcast triggers a re-check; repeat broadcasts for the same
         * connected type are filtered out in checkNetwork.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            YYServiceCore.log("receive Network broadcast");
            notifyNetworkChange();
        }
    };
}
