/*
 * Describes a reference to a callable: its bound receiver, owning class, name, signature, and
 * whether it is top-level.
 */
package unnamed;

import java.io.Serializable;

public abstract class CallableReference implements Serializable {
    public transient CallableReference reflected;
    public final Object receiver;
    public final Class owner;
    public final String name;
    public final String signature;
    public final boolean isTopLevel;

    public CallableReference(Object receiver, Class owner, String name, String signature, boolean isTopLevel) {
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.isTopLevel = isTopLevel;
    }

    /**
     * Returns null when there is no owner. A top-level owner is wrapped in ClassReference with an
     * empty name; any other owner is wrapped in ClassOwner.
     */
    public final ClassProvider getOwner() {
        Class owner = this.owner;
        if (owner == null) {
            return null;
        }
        if (this.isTopLevel) {
            return new ClassReference(owner, "");
        }
        return new ClassOwner(owner);
    }

    public CallableReference() {
        // The no-argument form binds NoReceiver.INSTANCE and leaves owner, name and signature
        // null, so getOwner returns null.
        this(kotlin.jvm.internal.CallableReference.NO_RECEIVER, null, null, null, false);
    }
}
