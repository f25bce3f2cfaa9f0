/*
 * Companion object of LifecycleEvent (the Kotlin companion of a lifecycle event enum); it carries
 * no state. The constructor argument is Kotlin's unused default-constructor marker.
 */
package unnamed;

// Stateless companion of LifecycleEvent
public final class LifecycleEventCompanion {
    public LifecycleEventCompanion(Object marker) {
    }
}
