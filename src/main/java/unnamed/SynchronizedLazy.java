/*
 * Computes its value once, on the first getValue, using double-checked locking on a volatile
 * field, and serializes as an InitializedLazy holding the computed value.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import java.io.Serializable;

public final class SynchronizedLazy implements Serializable
{
	public Initializer2 initializer;
	public volatile Object value;
	public final Object lock;

	public SynchronizedLazy(final Initializer2 init, final Object lock) {
		this.initializer = init;
		this.value = Host.UNINITIALIZED;
		this.lock = lock != null ? lock : this;
	}

	@Override
	public final String toString() {
		// toString does not force the computation.
		return value != Host.UNINITIALIZED ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
	}

	private final Object writeReplace() {
		return new InitializedLazy(getValue());
	}

	public final Object getValue() {
		Object _v1 = this.value;
		if(_v1 != Host.UNINITIALIZED) return _v1;
		synchronized (lock) {
			Object _v2 = this.value;
			if(_v2 == Host.UNINITIALIZED) {
				Initializer2 init = this.initializer;
				this.value = _v2 = init.create();
				// Dropping the initializer after use releases whatever it references.
				this.initializer = null;
			}
			return _v2;
		}
	}

	public SynchronizedLazy(final Initializer2 init, final Object lock, final int mask, final DefaultConstructorMarker marker) {
		// Setting bit 2 of mask discards the given lock, so the lazy locks on itself.
		this(init, (mask & 2) != 0 ? null : lock);
	}
}
