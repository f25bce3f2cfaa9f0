/*
 * Base class whose onStart and onStop hooks do nothing until a subclass overrides them.
 */
package unnamed;

public abstract class LifecycleListener {
   public void onStart() {
   }

   public void onStop() {
   }
}
