package javax.microedition.khronos.opengles;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;

/**
 * Stand-in for the GL driver, a device that is not rebuilt here: every GL10 call does nothing and
 * answers 0, false or null.
 */
public final class GL10Stub {
	public static GL10 create() {
		return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					Class<?> t = method.getReturnType();
					return t.isPrimitive() && t != void.class ? Array.get(Array.newInstance(t, 1), 0) : null;
				});
	}
}
