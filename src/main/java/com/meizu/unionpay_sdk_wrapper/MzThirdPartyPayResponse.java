/*
 * Carries a pay-result callback binder inside an Intent so another activity can report back to the
 * code that started it. The Parcel constructor and writeToParcel mirror each other. One writes the
 * interface's binder, and the other turns the binder it reads back into the interface; CREATOR
 * drives the read side. onError and onResult forward to that interface and print and swallow
 * RemoteException, so callers never see a failed delivery.
 */
package com.meizu.unionpay_sdk_wrapper;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public class MzThirdPartyPayResponse implements Parcelable {
    public IMzThirdPartPayResponse mResponse;

    public MzThirdPartyPayResponse(IMzThirdPartPayResponse response) {
        mResponse = response;
    }

    public void onError(int errorCode, String errorMsg) {
        try {
            mResponse.onError(errorCode, errorMsg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void onResult(Bundle data) {
        try {
            mResponse.onResult(data);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    public MzThirdPartyPayResponse(Parcel in) {
        mResponse = IMzThirdPartPayResponse.Stub.asInterface(in.readStrongBinder());
    }

    public static final Creator<MzThirdPartyPayResponse> CREATOR = new Creator<MzThirdPartyPayResponse>() {
        @Override
        public MzThirdPartyPayResponse createFromParcel(Parcel in) {
            return new MzThirdPartyPayResponse(in);
        }

        @Override
        public MzThirdPartyPayResponse[] newArray(int size) {
            return new MzThirdPartyPayResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeStrongBinder(mResponse.asBinder());
    }
}
