// Stand-in for the Meizu pay SDK's app-store SDK text check (obfuscated name) (vendor SDK, served by no registry).
package com.meizu.mstore.sdk.c;

public class a {
    public static final a a = new a();

    /** True when the text holds white space. */
    public boolean a(String text) {
        for (int i = 0; i < text.length(); i++) if (Character.isWhitespace(text.charAt(i))) return true;
        return false;
    }
}
