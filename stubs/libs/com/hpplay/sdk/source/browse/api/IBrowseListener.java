// Stand-in for the Lebo TV-casting SDK's device-search callback (vendor SDK, served by no registry).
package com.hpplay.sdk.source.browse.api;

import java.util.List;

public interface IBrowseListener {
    void onBrowse(int resultCode, List<LelinkServiceInfo> list);
}
