// Stand-in for the Lebo TV-casting SDK's found device (vendor SDK, served by no registry).
// The stand-in never finds one.
package com.hpplay.sdk.source.browse.api;

public class LelinkServiceInfo {
    private String name;

    public String getName() {
        return name;
    }
}
