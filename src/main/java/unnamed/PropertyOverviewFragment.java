/*
 * Property staff's overview tab: the totals receivable, received and unreceived of the company,
 * shown in units of ten thousand yuan. Declared with the members ApiResponseDispatcher kind 18 uses
 * to fill the totals; the property area's later issue builds the tab and its request.
 */
package unnamed;

import android.app.Activity;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class PropertyOverviewFragment extends BaseFragment {

    public TextView receivableView;
    public TextView receivedView;
    public TextView unreceivedView;

    /** Yuan in units of ten thousand with two decimals, e.g. 123456 gives "12.35". */
    public static String formatWan(double yuan) {
        return BigDecimal.valueOf(yuan).divide(BigDecimal.valueOf(10000), 2, RoundingMode.HALF_UP).toPlainString();
    }

    public final String formatString(int resId, Object arg) {
        return getString(resId, arg);
    }

    /** True while the fragment is added to a live activity, so replies may touch its views. */
    public final boolean isPageActive() {
        return isAdded() && getActivity() != null && !getActivity().isFinishing() && receivableView != null;
    }

    public final Activity requirePageActivity() {
        return requireActivity();
    }
}
