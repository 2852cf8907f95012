// Stand-in for the Meizu pay SDK's pay result holder (WeChat H5 wrapper) (vendor SDK, served by no registry).
package com.meizu.pay.wxh5_sdk_wrapper;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public class MzThirdPartyPayResponse implements Parcelable {
    public IMzThirdPartPayResponse mResponse;

    public MzThirdPartyPayResponse(IMzThirdPartPayResponse response) {
        mResponse = response;
    }

    public MzThirdPartyPayResponse(Parcel in) {
        mResponse = IMzThirdPartPayResponse.Stub.asInterface(in.readStrongBinder());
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
