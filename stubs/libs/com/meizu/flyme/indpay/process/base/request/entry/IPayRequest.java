// Stand-in for the Meizu pay SDK's request handle (vendor SDK, served by no registry).
package com.meizu.flyme.indpay.process.base.request.entry;

public interface IPayRequest {
}
