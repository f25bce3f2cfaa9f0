/*
 * Mutable record holding a key, value, label and integer width and height.
 */
package unnamed;

public final class ItemRecord {
   public String key;
   public String value;
   public String label;
   public int width;
   public int height;
}
