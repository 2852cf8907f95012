// Stand-in for the Meizu pay SDK's pay answer (vendor SDK, served by no registry).
package com.meizu.flyme.indpay.process.base.request.data;

public class IndPayInfo {
}
