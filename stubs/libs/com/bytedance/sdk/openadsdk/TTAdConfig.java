// Stand-in for the Pangle (Bytedance) ad SDK's init settings (vendor SDK, served by no registry).
// The stand-in serves no ad, so the settings are taken and not kept.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
