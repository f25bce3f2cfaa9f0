/*
 * Plain mutable holder with no behaviour; all three fields stay null until assigned.
 */
package unnamed;

import android.widget.LinearLayout;

import com.normenex.huibujia.widget.AppEditText;

import java.util.ArrayList;

/**
 * 输入框、容器与列表的引用。
 */
public final class AddressFormHolder {
    public AppEditText input;
    public LinearLayout container;
    public ArrayList items;
}
