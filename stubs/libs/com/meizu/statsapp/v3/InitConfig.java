// Stand-in for the Meizu pay SDK's usage stats settings (vendor SDK, served by no registry).
package com.meizu.statsapp.v3;

import android.os.Parcel;
import android.os.Parcelable;

public class InitConfig implements Parcelable {
    public InitConfig() {
    }

    public static final Creator<InitConfig> CREATOR = new Creator<InitConfig>() {
        @Override
        public InitConfig createFromParcel(Parcel in) {
            return new InitConfig();
        }

        @Override
        public InitConfig[] newArray(int size) {
            return new InitConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
