/*
 * Companion object of AppLifecycleTracker (the Kotlin companion of the process lifecycle owner);
 * it carries no state. The constructor argument is Kotlin's unused default-constructor marker.
 */
package unnamed;

// Stateless companion of AppLifecycleTracker
public final class TrackerCompanion {
    public TrackerCompanion(Object marker) {
    }
}
