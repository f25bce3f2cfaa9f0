/*
 * Holds three reflected Method handles, a getter, a setter and a clearer, each fixed at
 * construction, plus an empty static Companion instance.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import java.lang.reflect.Method;

public final class MethodHolder {
	public static final Companion Companion = new Companion(null);
	public final Method clearer;
	public final Method getter;
	public final Method setter;

	/**
	 * The parameters come in the order getter, setter, clearer, which is not the order the fields
	 * are declared in.
	 */
	public MethodHolder(Method getter, Method setter, Method clearer) {
		this.getter = getter;
		this.setter = setter;
		this.clearer = clearer;
	}

	public static final class Companion {
		public Companion(DefaultConstructorMarker marker) {
		}
	}
}
