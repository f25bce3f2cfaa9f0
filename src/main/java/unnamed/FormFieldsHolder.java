/*
 * One row of the multi-spec SKU table of the goods publish screen: the spec values of the row's
 * combination and its six inputs (price, market price, cost price, stock, warning stock, weight).
 * Plain holder with no behaviour.
 */
package unnamed;

import com.normenex.huibujia.widget.AppEditText;

import java.util.List;

public final class FormFieldsHolder {
    public List specValues;
    public AppEditText priceInput;
    public AppEditText marketPriceInput;
    public AppEditText costPriceInput;
    public AppEditText stockInput;
    public AppEditText warningStockInput;
    public AppEditText weightInput;
}
