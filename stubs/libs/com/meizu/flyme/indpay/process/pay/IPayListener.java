// Stand-in for the Meizu pay SDK's pay result callback (vendor SDK, served by no registry).
package com.meizu.flyme.indpay.process.pay;

public interface IPayListener {
}
