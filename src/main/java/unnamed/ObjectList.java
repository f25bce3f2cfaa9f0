/*
 * The entry list a ClearableHolder empties on clear: a used count over an array (the loader
 * view-model's list role).
 */
package unnamed;

public final class ObjectList {
    public Object[] elements = new Object[0];
    public int size;
}
