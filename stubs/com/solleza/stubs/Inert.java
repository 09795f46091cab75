/*
 * Backs any interface with a Proxy that ignores its arguments.
 */
package com.solleza.stubs;

import java.lang.reflect.Proxy;

/** Part of the GL host stand-ins: an implementation of an interface on which every call does nothing. */
public final class Inert {
	private Inert() {
	}

	/** Every call returns false, 0 or null and changes nothing. */
	public static <T> T of(Class<T> type) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			Class<?> result = method.getReturnType();
			if (result == boolean.class)
				return false;
			return result.isPrimitive() && result != void.class ? 0 : null;
		}));
	}
}
