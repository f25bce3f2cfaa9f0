/*
 * Two fixed integer tables, one of four and one of fifteen consecutive values, exposed as public
 * static arrays with no logic.
 */
package unnamed;

public abstract class StyleableIds2 {
    public static final int[] buttonAttrIds = {2130968615, 2130968616, 2130968617, 2130968618};
    public static final int[] viewAttrIds = {2130969639, 2130969640, 2130969641, 2130969642, 2130969643, 2130969644, 2130969645,
            2130969646, 2130969647, 2130969648, 2130969649, 2130969650, 2130969651, 2130969652, 2130969653};
}
