/*
 * Marker the ChipGroup checked-state holder implements (the library's own type is not public).
 */
package unnamed;

public interface ChipContainer {
}
