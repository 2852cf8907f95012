// Stand-in for the Meizu pay SDK's usage stats version (vendor SDK, served by no registry).
package com.meizu.statsapp.v3;

public class SdkVer {
    public static String verName = "stand-in";
}
