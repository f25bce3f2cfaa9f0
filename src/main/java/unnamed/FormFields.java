/*
 * Holder for two AppEditText references, first and second.
 */
package unnamed;

import com.normenex.huibujia.widget.AppEditText;

public final class FormFields {
    public AppEditText first;
    public AppEditText second;
}
