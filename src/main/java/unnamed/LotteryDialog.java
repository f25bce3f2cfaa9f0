/*
 * Shows a modal lottery board of eight cells, labelled from a JSON config, with a draw button, a
 * result panel and a coupon button. onCreate binds the views and wires the buttons. reset and
 * highlightCell then restyle cells by index. A main-looper Handler carries pending work, and both
 * dismiss and reset clear its whole queue.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normenex.huibujia.R;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LotteryDialog extends DismissableDialog {
    /**
     * Entry i of this table is the view bound to cells[i] and labelled from grid entry i, so the
     * order matters.
     */
    public static final int[] cellIds = {R.id.cell0, R.id.cell1, R.id.cell2, R.id.cell3,
            R.id.cell4, R.id.cell5, R.id.cell6, R.id.cell7};
    public LinearLayout boardLayout;
    public final Activity activity;
    public final TextView[] cells = new TextView[8];
    public TextView drawButton;
    public LinearLayout resultLayout;
    public TextView resultDesc;
    public TextView resultAmount;
    public TextView resultTitle;
    public TextView couponButton;

    public final ActionRunnable2 listener;
    public JSONObject result;
    public final JSONObject config;
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * -1 means no cell is selected; reset restores this value.
     */
    public int selectedCell = -1;
    public boolean drawing;
    public boolean finished;
    public int lastIndex;
    public final int lotteryId;

    public LotteryDialog(Activity activity, int lotteryId, JSONObject config, ActionRunnable2 listener) {
        super(activity);
        this.activity = activity;
        this.lotteryId = lotteryId;
        // A null config becomes an empty object, so the opt lookups in onCreate fall back to miss
        // labels instead of throwing.
        this.config = config != null ? config : new JSONObject();
        this.listener = listener;
    }

    /**
     * Whole values drop the fraction, so 12.0 gives "12". Other values print with two decimals,
     * then trailing zeros and a bare point are stripped: 12.5 gives "12.5" and 12.001 gives "12".
     * The fixed locale keeps '.' as the separator the regexes expect.
     */
    public static String formatPercent(double d) {
        if (d == Math.floor(d)) {
            return String.valueOf((long) d);
        }
        return String.format(Locale.CHINA, "%.2f", d).replaceAll("0+$", "").replaceAll("\\.$", "");
    }

    @Override
    public final void dismiss() {
        // Drops every pending callback first, so none runs against a dismissed window.
        this.handler.removeCallbacksAndMessages(null);
        super.dismiss();
    }

    /**
     * Needs a non-null message and must run after onCreate. An empty message skips the toast. The
     * method then clears drawing, result and selection and re-enables the draw button.
     */
    public final void reset(String message) {
        if (!message.isEmpty()) {
            ToastUtils.show(this.activity, message);
        }
        this.handler.removeCallbacksAndMessages(null);
        this.drawing = false;
        this.result = null;
        this.selectedCell = -1;

        TextView[] textViewArr = this.cells;
        for (TextView view : textViewArr) {
            view.setBackgroundResource(R.drawable.bg_lottery_cell);
        }

        this.drawButton.setEnabled(true);
        this.drawButton.setText(R.string.lottery_center_draw);
    }

    /**
     * Repaints every cell with the default background, then gives cell index a new rounded,
     * stroked drawable. index must be 0 to 7.
     */
    public final void highlightCell(int index) {
        TextView[] textViewArr = this.cells;
        for (TextView view : textViewArr) {
            view.setBackgroundResource(R.drawable.bg_lottery_cell);
        }

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(-3114);
        drawable.setCornerRadius(ViewUtils2.dpToPx(getContext(), 8.0f));
        drawable.setStroke(ViewUtils2.dpToPx(getContext(), 2.0f), -19712);

        textViewArr[index].setBackground(drawable);
    }

    public final String formatString(int i, Object... objArr) {
        // With no arguments the plain string is fetched, so the text is not run through the
        // formatter.
        if (objArr.length == 0) {
            return this.getContext().getString(i);
        }
        return this.getContext().getString(i, objArr);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Feature 1 removes the title. The transparent background and MATCH_PARENT size let the
        // content layout fill the window.
        getDelegate().requestWindowFeature(1);
        setContentView(R.layout.dialog_lottery);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        this.boardLayout = findViewById(R.id.llLotteryBoard);
        this.resultLayout = findViewById(R.id.llLotteryResult);
        this.drawButton = findViewById(R.id.btnDraw);
        this.resultTitle = findViewById(R.id.tvLotteryResultTitle);
        this.resultAmount = findViewById(R.id.tvLotteryResultAmount);
        this.resultDesc = findViewById(R.id.tvLotteryResultDesc);
        this.couponButton = findViewById(R.id.btnGoCoupon);

        for (int i = 0; i < this.cells.length; i++) {
            this.cells[i] = findViewById(cellIds[i]);
            JSONArray gridArr = this.config.optJSONArray("grid");
            JSONObject cell = gridArr == null ? null : gridArr.optJSONObject(i);
            TextView textView = this.cells[i];
            String label;
            // A missing grid, a missing cell or a type of "none" (also the default) shows the miss
            // label. Any other type shows its percent, 0 when absent; for example, 12.5 becomes
            // "12.5%".
            if (cell == null || "none".equals(cell.optString("type", "none"))) {
                label = formatString(R.string.lottery_miss_cell);
            } else {
                label = formatPercent(cell.optDouble("percent", 0.0D)) + "%";
            }
            textView.setText(label);
        }

        // One listener class serves all four buttons, told apart by codes 0 to 3.
        this.drawButton.setOnClickListener(new LotteryClickListener(this, (byte) 0));
        findViewById(R.id.btnCloseLottery).setOnClickListener(new LotteryClickListener(this, (byte) 1));
        findViewById(R.id.btnLotteryResultClose).setOnClickListener(new LotteryClickListener(this, (byte) 2));
        this.couponButton.setOnClickListener(new LotteryClickListener(this, (byte) 3));
    }
}
