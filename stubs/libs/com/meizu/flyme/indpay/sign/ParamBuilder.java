// Stand-in for the Meizu pay SDK's sign string builder (vendor SDK, served by no registry).
package com.meizu.flyme.indpay.sign;

public class ParamBuilder {
    private final StringBuilder sb = new StringBuilder();

    public static ParamBuilder getInstance() {
        return new ParamBuilder();
    }

    /** Adds key=value, joined with "&" in the order added. */
    public ParamBuilder param(String key, String value) {
        if (sb.length() > 0) sb.append('&');
        sb.append(key).append('=').append(value);
        return this;
    }

    public String build() {
        return sb.toString();
    }
}
