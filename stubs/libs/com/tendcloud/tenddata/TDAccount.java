// Stand-in for the TalkingData analytics SDK's account kinds (vendor SDK, served by no registry).
package com.tendcloud.tenddata;

public class TDAccount {
    public enum AccountType {
        REGISTERED
    }
}
