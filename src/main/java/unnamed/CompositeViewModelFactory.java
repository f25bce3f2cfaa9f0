/*
 * Creates view models by finding the entry whose class equals the requested one and calling its
 * method with the extras. Only CloseableResourceHolder results are accepted, and a class with no
 * usable result is reported with its name.
 */
package unnamed;

public final class CompositeViewModelFactory implements ViewModelFactory {
  public final InitializerEntry[] initializers;

  public CompositeViewModelFactory(InitializerEntry... initializers) {
    // Dereferences the array so that a null argument fails here, not later in create.
    initializers.getClass();
    this.initializers = initializers;
  }

  @Override
  public final CloseableResourceHolder create(Class clazz, CoroutineAttributeMap extras) {
    CloseableResourceHolder result = null;
    InitializerEntry[] initializers = this.initializers;
    // The loop does not stop at a match, so with duplicate entries the last match decides; a later
    // match returning another type resets the result to null.
    for (InitializerEntry initializer : initializers) {
      if (initializer.clazz.equals(clazz)) {
        Object obj = initializer.method.invoke(extras);
        if (obj instanceof CloseableResourceHolder) {
          result = (CloseableResourceHolder) obj;
        } else {
          result = null;
        }
      }
    }
    if (result == null) {
      AnimatorInsetsListener.throwIllegalArgumentMessage("No initializer set for given class " + clazz.getName());
    }
    return result;
  }
}
