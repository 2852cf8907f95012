// Stand-in for the Meizu pay SDK's extra pay way (vendor SDK, served by no registry).
package com.meizu.flyme.indpay.process.pay;

public class OtherPayWay {
    public boolean enable;
    public String icon;
    public String name;
    public String desc;
    public PayWayChooseListener payWayChooseListener;

    public interface PayWayChooseListener {
        void onChoose();
    }
}
