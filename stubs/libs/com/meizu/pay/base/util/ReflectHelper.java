// Stand-in for the Meizu pay SDK's reflection helper (vendor SDK, served by no registry).
package com.meizu.pay.base.util;

public class ReflectHelper {
    public static Object getStaticField(String className, String field) throws Exception {
        java.lang.reflect.Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        return f.get(null);
    }
}
