/*
 * Common base for request managers: it keeps the application context, so a passed activity is not
 * retained, and gets a request builder from the injected factory for each request.
 */
package com.meizu.flyme.indpay.process.base.request;

import android.content.Context;

import com.meizu.flyme.indpay.process.base.request.entry.IPayRequestBuilder;
import com.meizu.flyme.indpay.process.base.request.entry.IRequestBuilderFactory;

public class BaseRequestManager {

    public Context mContext;

    public IRequestBuilderFactory mRequestBuilderCreator;

    public BaseRequestManager(Context context, IRequestBuilderFactory requestBuilderCreator) {
        mContext = context.getApplicationContext();
        mRequestBuilderCreator = requestBuilderCreator;
    }

    public IPayRequestBuilder getRequestBuilder() {
        return mRequestBuilderCreator.create();
    }
}
