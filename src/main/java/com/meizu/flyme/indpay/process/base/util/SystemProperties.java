/*
 * Reads Android system properties by calling the hidden android.os.SystemProperties class through
 * reflection. Each getter calls the static platform method of the same name and signature. An
 * IllegalArgumentException reaches the caller. Any other failure, such as a missing class or
 * method or an invocation error, gives the fallback instead: an empty string for the one-argument
 * get, and def for every other getter. Each call repeats the class and method lookup; nothing is
 * cached between calls.
 */
package com.meizu.flyme.indpay.process.base.util;

import android.content.Context;

import java.lang.reflect.Method;

public class SystemProperties {
	public static String get(Context context, String property)
			throws IllegalArgumentException {
		String value = "";

		try {
			// The class is loaded through the context's class loader because it is not in the
			// public SDK and cannot be named directly in code.
			ClassLoader cl = context.getClassLoader();
			Class<?> SystemProperties = cl
					.loadClass("android.os.SystemProperties");

			// Parameters Types
			@SuppressWarnings("rawtypes")
			Class[] paramTypes = { String.class };
			Method get = SystemProperties.getMethod("get", paramTypes);

			// Parameters
			Object[] params = { new String(property) };
			// The platform method is static, so invoke ignores the Class object passed as
			// receiver.
			value = (String) get.invoke(SystemProperties, params);
		} catch (IllegalArgumentException iAE) {
			// Only this exception type is rethrown; other exceptions from lookup or invocation
			// fall through to the empty result below.
			throw iAE;
		} catch (Exception e) {
			value = "";
		}

		return value;
	}

	public static String get(Context context, String key, String def)
			throws IllegalArgumentException {
		String ret = def;

		try {
			ClassLoader cl = context.getClassLoader();
			@SuppressWarnings("rawtypes")
			Class SystemProperties = cl
					.loadClass("android.os.SystemProperties");

			// Parameters Types
			@SuppressWarnings("rawtypes")
			Class[] paramTypes = { String.class, String.class };
			Method get = SystemProperties.getMethod("get", paramTypes);

			// Parameters
			Object[] params = { new String(key), new String(def) };
			// When the lookup works, the platform itself returns def for an unset key, so callers
			// get def both for an unset key and for a failed lookup.
			ret = (String) get.invoke(SystemProperties, params);
		} catch (IllegalArgumentException iAE) {
			throw iAE;
		} catch (Exception e) {
			ret = def;
		}

		return ret;
	}

	public static Integer getInt(Context context, String property, int def)
			throws IllegalArgumentException {
		// The initial 0 never reaches the caller; it is replaced by the invoked result or by def.
		Integer value = 0;

		try {
			ClassLoader cl = context.getClassLoader();
			Class<?> SystemProperties = cl
					.loadClass("android.os.SystemProperties");

			// Parameters Types
			@SuppressWarnings("rawtypes")
			Class[] paramTypes = { String.class, int.class };
			Method get_int = SystemProperties.getMethod("getInt", paramTypes);

			// Parameters
			Object[] params = { new String(property), new Integer(def) };
			// For example, getInt(ctx, key, 5) returns 5 whether the key is unset or reflection
			// throws.
			value = (Integer) get_int.invoke(SystemProperties, params);
		} catch (IllegalArgumentException iAE) {
			throw iAE;
		} catch (Exception e) {
			value = def;
		}

		return value;
	}

	public static Long getLong(Context context, String property, long def)
			throws IllegalArgumentException {
		Long value = 0L;

		try {
			ClassLoader cl = context.getClassLoader();
			Class<?> SystemProperties = cl
					.loadClass("android.os.SystemProperties");

			// Parameters Types
			@SuppressWarnings("rawtypes")
			Class[] paramTypes = { String.class, long.class };
			Method getLong = SystemProperties.getMethod("getLong", paramTypes);

			// Parameters
			Object[] params = { new String(property), new Long(def) };
			value = (Long) getLong.invoke(SystemProperties, params);
		} catch (IllegalArgumentException iAE) {
			throw iAE;
		} catch (Exception e) {
			value = def;
		}

		return value;
	}

	public static Boolean getBoolean(Context context, String property,
			boolean def) throws IllegalArgumentException {
		Boolean value = false;

		try {
			ClassLoader cl = context.getClassLoader();
			Class<?> SystemProperties = cl
					.loadClass("android.os.SystemProperties");

			// Parameters Types
			@SuppressWarnings("rawtypes")
			Class[] paramTypes = { String.class, boolean.class };
			Method getBoolean = SystemProperties.getMethod("getBoolean",
					paramTypes);

			// Parameters
			Object[] params = { new String(property), new Boolean(def) };
			value = (Boolean) getBoolean.invoke(SystemProperties, params);
		} catch (IllegalArgumentException iAE) {
			throw iAE;
		} catch (Exception e) {
			value = def;
		}

		return value;
	}
}
