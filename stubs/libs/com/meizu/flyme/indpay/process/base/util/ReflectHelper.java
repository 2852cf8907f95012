// Stand-in for the Meizu pay SDK's reflection helper (indpay) (vendor SDK, served by no registry).
package com.meizu.flyme.indpay.process.base.util;

import java.lang.reflect.Method;

public class ReflectHelper {
    /** Calls a static method by name; null types/args call the no-argument method. */
    public static Object invokeStatic(String className, String method, Class<?>[] types, Object[] args) throws Exception {
        Method m = Class.forName(className).getMethod(method, types == null ? new Class<?>[0] : types);
        return m.invoke(null, args == null ? new Object[0] : args);
    }
}
