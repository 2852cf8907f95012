// Stand-in for the Meizu pay SDK's request builder factory (vendor SDK, served by no registry).
package com.meizu.flyme.indpay.process.base.request.entry;

public interface IRequestBuilderFactory {
    IPayRequestBuilder create();
}
