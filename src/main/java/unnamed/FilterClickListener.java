/*
 * Handles the filter controls of PropertyFinanceFragment, chosen by the type byte: choice dialogs
 * for community and year, three category filters, and two buttons that set or clear
 * paidTabSelected. All state lives in the fragment; this class only reads its lists and writes its
 * fields.
 */
package unnamed;

import android.view.View;

import com.normenex.huibujia.R;

import java.util.ArrayList;

import org.json.JSONObject;

public final class FilterClickListener implements View.OnClickListener {
    public final byte type;
    public final PropertyFinanceFragment fragment;

    @Override
    public final void onClick(View view) {
        PropertyFinanceFragment propertyFinanceFragment = this.fragment;
        switch (type) {
            case 0:
                ArrayList communities = propertyFinanceFragment.communities;
                // With no communities a toast is shown instead of a dialog.
                if (communities.isEmpty()) {
                    ToastUtils.show(propertyFinanceFragment.requireContext(), R.string.prop_no_community);
                    return;
                }
                CharSequence[] communityNames = new CharSequence[communities.size()];
                for (int i = 0; i < communities.size(); i++) {
                    // One label per community in list order, with a missing name shown as empty
                    // text; the choice goes to DialogChoiceListener type 0.
                    communityNames[i] = ((JSONObject) communities.get(i)).optString("name", "");
                }
                androidx.appcompat.app.AlertDialog.Builder communityDialog = new androidx.appcompat.app.AlertDialog.Builder(propertyFinanceFragment.requireContext());
                communityDialog.setTitle(R.string.prop_filter_community);
                communityDialog.setItems(communityNames, new DialogChoiceListener(propertyFinanceFragment, (byte) 0));
                communityDialog.show();
                return;
            case 1:
                ArrayList years = propertyFinanceFragment.years;
                CharSequence[] yearLabels = new CharSequence[years.size()];
                for (int i = 0; i < years.size(); i++) {
                    // Each year is formatted with prop_year_format, one label per entry in list
                    // order; the choice goes to DialogChoiceListener type 1.
                    yearLabels[i] = propertyFinanceFragment.getString(R.string.prop_year_format, years.get(i));
                }
                androidx.appcompat.app.AlertDialog.Builder yearDialog = new androidx.appcompat.app.AlertDialog.Builder(propertyFinanceFragment.requireContext());
                yearDialog.setTitle(R.string.prop_filter_year);
                yearDialog.setItems(yearLabels, new DialogChoiceListener(propertyFinanceFragment, (byte) 1));
                yearDialog.show();
                return;
            case 2:
                propertyFinanceFragment.setCategoryFilter("all");
                return;
            case 3:
                propertyFinanceFragment.setCategoryFilter("property");
                return;
            case 4:
                propertyFinanceFragment.setCategoryFilter("heating");
                return;
            case 5:
                // Only a change of paidTabSelected reloads the list, so tapping the already active
                // tab does nothing.
                if (!propertyFinanceFragment.paidTabSelected) {
                    propertyFinanceFragment.paidTabSelected = true;
                    propertyFinanceFragment.updateList();
                    return;
                }
                return;
            default:
                // Mirror of case 5 for clearing the flag.
                if (propertyFinanceFragment.paidTabSelected) {
                    propertyFinanceFragment.paidTabSelected = false;
                    propertyFinanceFragment.updateList();
                    return;
                }
                return;
        }
    }

    /**
     * type picks the onClick branch; 5 sets paidTabSelected and any value outside 0 to 5 clears
     * it.
     */
    public FilterClickListener(PropertyFinanceFragment propertyFinanceFragment, byte type) {
        this.type = type;
        this.fragment = propertyFinanceFragment;
    }
}
