// Stands in for com.youth.banner.listener.OnBannerListener (banner 1.x, not served): a tap on
// the banner page at this position of the image list.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
