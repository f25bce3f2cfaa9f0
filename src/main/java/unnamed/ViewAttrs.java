/*
 * Holds one shared array of twelve integer ids in a fixed order.
 */
package unnamed;

public abstract class ViewAttrs {
    public static final int[] attributeIds = {16842948, 16842987, 16842993, 2130969023, 2130969024, 2130969025, 2130969026,
            2130969027, 2130969170, 2130969450, 2130969503, 2130969567};
}
