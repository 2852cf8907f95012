// Stand-in for the Meizu pay SDK's request builder (vendor SDK, served by no registry).
package com.meizu.flyme.indpay.process.base.request.entry;

import com.google.gson.reflect.TypeToken;

public interface IPayRequestBuilder {
    IPayRequestBuilder setUrl(String url);

    IPayRequestBuilder setTypeToken(TypeToken<?> typeToken);

    IPayRequestBuilder setListener(IPayResponseListener<?> listener);

    IPayRequestBuilder setHeader(String name, String value);

    IPayRequestBuilder addParam(String name, String value);

    IPayRequest build();
}
