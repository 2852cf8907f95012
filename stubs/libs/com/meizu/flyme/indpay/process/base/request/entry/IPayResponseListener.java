// Stand-in for the Meizu pay SDK's response callback (vendor SDK, served by no registry).
package com.meizu.flyme.indpay.process.base.request.entry;

public interface IPayResponseListener<T> {
    boolean checkSign(String response);
}
