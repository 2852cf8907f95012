// Stand-in for the Meizu pay SDK's usage stats service interface (vendor SDK, served by no registry).
package com.meizu.statsapp.v3;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

public interface ISDKInstanceInterfaces extends IInterface {
    String getFlymeUID() throws RemoteException;
    void setActive(boolean active) throws RemoteException;
    void setBulkLimit(int bulkLimit) throws RemoteException;
    void setDebug(boolean debug) throws RemoteException;
    String getSdkVersion() throws RemoteException;
    boolean isActive() throws RemoteException;
    boolean isDebug() throws RemoteException;
    String getSessionId() throws RemoteException;
    String getSource() throws RemoteException;
    String getUMID() throws RemoteException;
    void onBackground() throws RemoteException;
    void onBackgroundUse(long start, long end, long bgUse) throws RemoteException;
    void checkPluginUpdate() throws RemoteException;
    void onEvent(String attr, String uri, Map args) throws RemoteException;
    void onEventLib(String attr, String uri, Map args, String libPackageName) throws RemoteException;
    void onEventNeartime(String attr, String uri, Map args) throws RemoteException;
    void onEventRealtime(String attr, String uri, Map args) throws RemoteException;
    void onEventRealtimeLib(String attr, String uri, Map args, String libPackageName) throws RemoteException;
    void onForeground() throws RemoteException;
    void onLog(String attr, Map values) throws RemoteException;
    void onLogRealtime(String attr, Map values) throws RemoteException;
    void onPageStart(String uri) throws RemoteException;
    void onPageStop(String uri) throws RemoteException;
    void setAttributes(Map attributes) throws RemoteException;
    void setSource(String source) throws RemoteException;

    /** In-process binder of the service. */
    abstract class Stub extends Binder implements ISDKInstanceInterfaces {
        /**
         * Unlike a Stub generated by AIDL, this one has no onTransact override and no asInterface,
         * so calls that arrive through transact from another process reach none of the interface
         * methods.
         */
        private static final String DESCRIPTOR = "com.meizu.statsapp.v3.ISDKInstanceInterfaces";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
