/*
 * Groups six text inputs of a form and a raw list of items as public fields that other code sets
 * and reads.
 */
package unnamed;

import com.normenex.huibujia.widget.AppEditText;

import java.util.List;

/** Holds the input views of a form. */
public final class BankFormViews {
    public AppEditText nameInput;
    public AppEditText phoneInput;
    public AppEditText addressInput;
    public AppEditText detailInput;
    public AppEditText zipInput;
    public AppEditText noteInput;
    public List items;
}
