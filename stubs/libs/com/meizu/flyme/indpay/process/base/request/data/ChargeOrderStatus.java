// Stand-in for the Meizu pay SDK's order status answer (vendor SDK, served by no registry).
package com.meizu.flyme.indpay.process.base.request.data;

public class ChargeOrderStatus {
}
