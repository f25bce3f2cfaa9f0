/*
 * A mutable attribute map that starts with a copy of another map's entries; the no-argument form
 * copies from EmptyAttributeMap.INSTANCE.
 */
package unnamed;

public final class CoroutineAttributeMap extends AttributeMapBase {
   public CoroutineAttributeMap(AttributeMapBase oldMap) {
      super();
      this.map.putAll(oldMap.map);
   }

   public final Object get(AttributeKey key) {
      return this.map.get(key);
   }

   public CoroutineAttributeMap() {
      this(EmptyAttributeMap.INSTANCE);
   }
}
