/*
 * Holds a list of labels and a description, and can be passed between components as a Parcelable.
 * The write and read paths must keep the same field order.
 */
package com.meizu.flyme.indpay.process.base.request.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class OrderOperationInfo implements Parcelable {

    public List<String> labels;
    public String desc;

    /**
     * Reads fields in the order writeToParcel writes them: labels first, then desc. Changing one
     * order without the other mixes up the fields.
     */
    public OrderOperationInfo(Parcel in) {
        labels = in.createStringArrayList();
        desc = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(labels);
        dest.writeString(desc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR so that the framework can rebuild instances and
     * arrays from a Parcel.
     */
    public static final Creator<OrderOperationInfo> CREATOR = new Creator<OrderOperationInfo>() {
        @Override
        public OrderOperationInfo createFromParcel(Parcel source) {
            return new OrderOperationInfo(source);
        }

        @Override
        public OrderOperationInfo[] newArray(int size) {
            return new OrderOperationInfo[size];
        }
    };
}
