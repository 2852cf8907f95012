// Stand-in for the Xiaomi Mimo ad SDK's ad types (vendor SDK, served by no registry).
package com.xiaomi.ad.common.pojo;

public enum AdType {
    AD_REWARDED_VIDEO
}
