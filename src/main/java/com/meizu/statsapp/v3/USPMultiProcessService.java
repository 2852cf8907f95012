/*
 * Bound Android service that hosts one statistics SDK instance for clients in other processes and
 * exposes it through an AIDL stub. The first onBind reads the pkgType, pkgKey and initconfig
 * extras and builds the stub, and later binds get that same stub back. The stub's constructor
 * queues creation of an SDKInstanceImpl, wrapped in an SDKInstanceReflector, on a one-thread
 * executor. Tracking calls are queued on that same executor and run in arrival order after it;
 * getters answer directly and return null until construction ends. onDestroy shuts the executor
 * down.
 */
package com.meizu.statsapp.v3;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.meizu.statsapp.v3.lib.plugin.sdk.SDKInstanceImpl;
import com.meizu.statsapp.v3.utils.log.Logger;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class USPMultiProcessService extends Service {
    public String TAG = USPMultiProcessService.class.getSimpleName();
    /**
     * Holds the single stub for this service. It is null until the first onBind and is then kept
     * for the life of the service.
     */
    public IInterface sDKInstanceInterfaceStub;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d(TAG, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.d(TAG, "onStartCommand intent: "+intent);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.d(TAG, "onBind intent: "+intent);
        // The null check and the assignment run together under the class lock, so at most one stub
        // is built even if binds overlap.
        synchronized (USPMultiProcessService.class) {
            if(sDKInstanceInterfaceStub == null) {
                // Extras are read only on the first bind; later intents with other values still
                // receive the first stub. A missing pkgType becomes 0, and a missing pkgKey or
                // initconfig is passed on as null.
                int pkgType = intent.getIntExtra("pkgType", 0);
                String pkgKey = intent.getStringExtra("pkgKey");
                InitConfig initConfig = intent.getParcelableExtra("initconfig");

                sDKInstanceInterfaceStub = new SDKInstanceInterfaceStub(pkgType, pkgKey, initConfig);
            }
        }
        // After the block the field is always set, so this returns the binder of either the new or
        // the existing stub.
        IBinder iBinder = sDKInstanceInterfaceStub.asBinder();
        Logger.d(TAG, "onBind return binder: "+iBinder);
        return iBinder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy");
        // The instanceof test is also false when the field is still null, so shutdown runs only if
        // a bind created the stub. Shutdown lets tasks already queued finish.
        if (sDKInstanceInterfaceStub instanceof SDKInstanceInterfaceStub) {
            ((SDKInstanceInterfaceStub) sDKInstanceInterfaceStub).executorService.shutdown();
        }
    }

    /**
     * Each AIDL method either returns a fixed value, reads the reflector directly, or queues a
     * task that forwards to the reflector.
     */
    public class SDKInstanceInterfaceStub extends ISDKInstanceInterfaces.Stub {
        public int pkgType;
        public String pkgKey;
        public InitConfig initConfig;
        /**
         * Written once on the executor thread and read on binder threads, hence volatile. It stays
         * null until the construction task finishes, and also if that task throws.
         */
        public volatile SDKInstanceReflector sdkInstanceReflector;
        /**
         * With one thread, tasks run one at a time in submission order. The construction task is
         * queued first, so every queued tracking call sees the reflector once it exists.
         */
        public ScheduledExecutorService executorService;

        public SDKInstanceInterfaceStub(int pkgType, String pkgKey, InitConfig initConfig) {
            this.pkgType = pkgType;
            this.pkgKey = pkgKey;
            this.initConfig = initConfig;
            // Only execute is called on this pool, so nothing is delayed or repeated.
            executorService = Executors.newScheduledThreadPool(1);
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    long time = System.currentTimeMillis();
                    // Nothing runs between taking time and this log, so its elapsed figure is
                    // about 0. The second log's figure is the cost of building both objects.
                    Logger.d(TAG, "##### sdkInstanceImpl 1, "+(System.currentTimeMillis() - time));
                    // The outer service instance is passed as the context for the SDK instance.
                    SDKInstanceImpl sdkInstanceImpl = new SDKInstanceImpl(USPMultiProcessService.this, pkgType, pkgKey, initConfig);
                    sdkInstanceReflector = new SDKInstanceReflector(sdkInstanceImpl);
                    Logger.d(TAG, "##### sdkInstanceImpl 2, "+(System.currentTimeMillis() - time));
                }
            });
        }

        @Override
        public String getFlymeUID() throws RemoteException {
            // Not queued, so a call that arrives before the construction task ends returns null
            // instead of waiting.
            if (sdkInstanceReflector != null) {
                return sdkInstanceReflector.getFlymeUID();
            }
            return null;
        }

        /**
         * The deprecated setters ignore their argument. The matching getters return fixed values:
         * isActive always true and isDebug always false.
         */
        @Override
        @Deprecated
        public void setActive(boolean active) throws RemoteException {
        }

        @Override
        @Deprecated
        public void setBulkLimit(int bulkLimit) throws RemoteException {

        }

        @Override
        @Deprecated
        public void setDebug(boolean debug) throws RemoteException {

        }

        @Override
        public String getSdkVersion() throws RemoteException {
            // A constant from SdkVer, so it is available even before the SDK instance exists.
            return SdkVer.verName;
        }

        @Override
        @Deprecated
        public boolean isActive() throws RemoteException {
            return true;
        }

        @Override
        @Deprecated
        public boolean isDebug() throws RemoteException {
            return false;
        }

        @Override
        public String getSessionId() throws RemoteException {
            if (sdkInstanceReflector != null) {
                return sdkInstanceReflector.getSessionId();
            }
            return null;
        }

        @Override
        public String getSource() throws RemoteException {
            if (sdkInstanceReflector != null) {
                return sdkInstanceReflector.getSource();
            }
            return null;
        }

        @Override
        public String getUMID() throws RemoteException {
            if (sdkInstanceReflector != null) {
                return sdkInstanceReflector.getUMID();
            }
            return null;
        }

        @Override
        public void onBackground() throws RemoteException {
            // Queued behind construction; the null check drops the call only when the reflector
            // was never set.
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    if (sdkInstanceReflector != null) {
                        sdkInstanceReflector.onBackground();
                    }
                }
            });

        }

        @Override
        public void onBackgroundUse(final long s, final long e, final long bgUse) throws RemoteException {
            // The three longs are forwarded unchanged, with no checks of their order or range.
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    if (sdkInstanceReflector != null) {
                        sdkInstanceReflector.onBackgroundUse(s, e, bgUse);
                    }
                }
            });
        }

        /**
         * Has an empty body, so a client call has no effect here.
         */
        @Override
        public void checkPluginUpdate() throws RemoteException {

        }

        @Override
        public void onEvent(final String attr, final String uri, final Map args) throws RemoteException {
            // The args map is captured by the task and read later on the executor thread, not at
            // call time.
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    if (sdkInstanceReflector != null) {
                        sdkInstanceReflector.onEvent(attr, uri, args);
                    }
                }
            });
        }

        @Override
        public void onEventLib(final String attr, final String uri, final Map args, final String libPackageName) throws RemoteException {
            // Same as onEvent, but also forwards libPackageName.
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    if (sdkInstanceReflector != null) {
                        sdkInstanceReflector.onEventLib(attr, uri, args, libPackageName);
                    }
                }
            });
        }

        @Override
        public void onEventNeartime(final String attr, final String uri, final Map args) throws RemoteException {
            // The service queues this exactly like onEvent. Any difference in how the event is
            // delivered lies in the reflector method it calls.
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    if (sdkInstanceReflector != null) {
                        sdkInstanceReflector.onEventNeartime(attr, uri, args);
                    }
                }
            });
        }

        @Override
        public void onEventRealtime(final String attr, final String uri, final Map args) throws RemoteException {
            // Queued like the other events. It does not skip ahead of earlier queued tasks,
            // because the executor runs tasks strictly in order.
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    if (sdkInstanceReflector != null) {
                        sdkInstanceReflector.onEventRealtime(attr, uri, args);
                    }
                }
            });
        }

        @Override
        public void onEventRealtimeLib(final String attr, final String uri, final Map args, final String libPackageName) throws RemoteException {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    if (sdkInstanceReflector != null) {
                        sdkInstanceReflector.onEventRealtimeLib(attr, uri, args, libPackageName);
                    }
                }
            });
        }

        @Override
        public void onForeground() throws RemoteException {
            // Foreground and background notices share one queue, so they reach the reflector in
            // the order the stub received them.
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    if (sdkInstanceReflector != null) {
                        sdkInstanceReflector.onForeground();
                    }
                }
            });
        }

        @Override
        public void onLog(final String attr, final Map values) throws RemoteException {
            // The values map is forwarded as given; the reflector decides how it is recorded.
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    if (sdkInstanceReflector != null) {
                        sdkInstanceReflector.onLog(attr, values);
                    }
                }
            });
        }

        @Override
        public void onLogRealtime(final String attr, final Map values) throws RemoteException {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    if (sdkInstanceReflector != null) {
                        sdkInstanceReflector.onLogRealtime(attr, values);
                    }
                }
            });
        }

        @Override
        public void onPageStart(final String uri) throws RemoteException {
            // Page start and stop go through the same queue. For example, onPageStart("a")
            // followed by onPageStop("a") from one client thread reaches the reflector in that
            // order.
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    if (sdkInstanceReflector != null) {
                        sdkInstanceReflector.onPageStart(uri);
                    }
                }
            });
        }

        @Override
        public void onPageStop(final String uri) throws RemoteException {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    if (sdkInstanceReflector != null) {
                        sdkInstanceReflector.onPageStop(uri);
                    }
                }
            });
        }

        @Override
        public void setAttributes(final Map attributes) throws RemoteException {
            // The attributes map is applied only when its task runs, after every task queued
            // before it.
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    if (sdkInstanceReflector != null) {
                        sdkInstanceReflector.setAttributes(attributes);
                    }
                }
            });
        }

        @Override
        public void setSource(final String source) throws RemoteException {
            // Because setSource is queued but getSource is not, a getSource call made right after
            // setSource can still return the previous source.
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    if (sdkInstanceReflector != null) {
                        sdkInstanceReflector.setSource(source);
                    }
                }
            });
        }

    }
}
