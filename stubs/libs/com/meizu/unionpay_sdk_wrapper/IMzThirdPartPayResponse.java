// Stand-in for the Meizu pay SDK's pay result binder (UnionPay wrapper) (vendor SDK, served by no registry).
package com.meizu.unionpay_sdk_wrapper;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IMzThirdPartPayResponse extends IInterface {
    void onError(int code, String msg) throws RemoteException;

    void onResult(Bundle data) throws RemoteException;

    /** In-process binder: the callback is only ever called inside this app's process. */
    abstract class Stub extends Binder implements IMzThirdPartPayResponse {
        private static final String DESCRIPTOR = "com.meizu.unionpay_sdk_wrapper.IMzThirdPartPayResponse";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMzThirdPartPayResponse asInterface(IBinder binder) {
            return binder == null ? null : (IMzThirdPartPayResponse) binder.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
