/*
 * Lifecycle events, each mapped to the state a component reaches after it.
 */
package unnamed;

public enum LifecycleEvent {
   ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY, ON_ANY;

   public static final LifecycleEventCompanion Companion = new LifecycleEventCompanion(null);

   /**
    * ON_CREATE and ON_STOP both lead to CREATED, and ON_START and ON_PAUSE both lead to STARTED.
    * ON_ANY has no single target and throws.
    */
   public final androidx.lifecycle.Lifecycle.State getTargetState() {
      switch(this) {
      case ON_CREATE:
      case ON_STOP:
         return androidx.lifecycle.Lifecycle.State.CREATED;
      case ON_START:
      case ON_PAUSE:
         return androidx.lifecycle.Lifecycle.State.STARTED;
      case ON_RESUME:
         return androidx.lifecycle.Lifecycle.State.RESUMED;
      case ON_DESTROY:
         return androidx.lifecycle.Lifecycle.State.DESTROYED;
      default:
         throw new IllegalArgumentException(this + " has no target state");
      }
   }
}
