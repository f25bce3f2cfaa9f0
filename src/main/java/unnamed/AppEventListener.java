/*
 * Receives the category picked in CategoryPickerDialog: its id and the name shown in the row.
 */
package unnamed;

// Category choice callback of CategoryPickerDialog
public interface AppEventListener {
    void onCategorySelected(int id, String name);
}
