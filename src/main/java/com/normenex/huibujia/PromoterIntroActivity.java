/*
 * Builds a static introduction page without any network call. onCreate inflates the layout, pads
 * the root for the bottom inset, colours three existing step badges, then creates five benefit
 * rows in code and appends them to llBenefitsWrap. Colours and string resources sit in parallel
 * arrays that share the loop index. The apply text gets a MultiActionClickListener with code 17,
 * the only click handler set up here.
 */
package com.normenex.huibujia;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.BaseActivity;
import unnamed.MultiActionClickListener;
import unnamed.ViewUtils2;

/**
 * 推广中心引导页
 *
 * - 无需接口，纯静态页
 */
public class PromoterIntroActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promoter_intro);
        ViewUtils2.applyBottomInset(findViewById(R.id.llRoot));

        // Root layout
        LinearLayout llRoot = findViewById(R.id.llRoot);

        // Step digit badges 1/2/3: apply colored circular background programmatically
        TextView tvDigit1 = findViewById(R.id.tvStep1Title);
        TextView tvDigit2 = findViewById(R.id.tvStep2Title);
        TextView tvDigit3 = findViewById(R.id.tvStep3Title);
        TextView tvApplyBtn = findViewById(R.id.tvApply);

        // Step digit badge colors: digit1-blue, digit2-orange, digit3-green
        int[] stepBg = { 0xFF6BC0FF, 0xFFFFB067, 0xFF5FD8A8 };
        // stepBg and stepFg pair by index: each badge gets a lighter fill with darker text of the
        // same hue, and digits supplies the badge views in the same order.
        int[] stepFg = { 0xFF169DFF, 0xFFFF8A3C, 0xFF00B578 };
        TextView[] digits = { tvDigit1, tvDigit2, tvDigit3 };
        for (int i = 0; i < digits.length; i++) {
            // This replaces whatever text the layout gave these views, so the views with Title ids
            // show just the digits 1 to 3.
            digits[i].setText(String.valueOf(i + 1)); // show digits 1/2/3
            // create circular digit badge background programmatically
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(stepBg[i]);
            digits[i].setBackground(circle);
            digits[i].setTextColor(stepFg[i]);
        }

        // Benefits icon gradient backgrounds (5 items)
        LinearLayout llBenefitsWrap = findViewById(R.id.llBenefitsWrap);
        // The loop below runs a fixed five times, so gradients, nameRes and descRes must each hold
        // at least five entries. Index i picks the same benefit from all three arrays.
        int[][] gradients = {
            { 0xFF6BC0FF, 0xFF169DFF },
            { 0xFFFFB067, 0xFFFF8A3C },
            { 0xFFFFC46B, 0xFFF5A623 },
            { 0xFF5FD8A8, 0xFF00B578 },
            { 0xFFB08CFF, 0xFF8A5CF6 },
        };
        int[] nameRes  = { R.string.ppp_benefit1_name, R.string.ppp_benefit2_name, R.string.ppp_benefit3_name, R.string.ppp_benefit4_name, R.string.ppp_benefit5_name };
        int[] descRes  = { R.string.ppp_benefit1_desc, R.string.ppp_benefit2_desc, R.string.ppp_benefit3_desc, R.string.ppp_benefit4_desc, R.string.ppp_benefit5_desc };
        // top margin between items: 16dp (none for the first)
        for (int i = 0; i < 5; i++) {
            LinearLayout item = new LinearLayout(this);
            item.setOrientation(LinearLayout.HORIZONTAL);
            item.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The first row has no top margin so the list starts flush, and each later row sits
            // 16dp below the previous one.
            lp.topMargin = i == 0 ? 0 : ViewUtils2.dpToPx(this, 16);
            item.setLayoutParams(lp);

            // Benefits icon view: 40dp square with linear gradient background programmatically
            View icon = new View(this);
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(ViewUtils2.dpToPx(this, 8));
            // The icon fades from the first colour of its pair to the second, top-left to
            // bottom-right, with 8dp rounded corners.
            gd.setColors(new int[]{ gradients[i][0], gradients[i][1] });
            gd.setOrientation(GradientDrawable.Orientation.TL_BR);
            icon.setBackground(gd);
            LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(
                ViewUtils2.dpToPx(this, 40), ViewUtils2.dpToPx(this, 40));
            iconLp.rightMargin = ViewUtils2.dpToPx(this, 12);
            icon.setLayoutParams(iconLp);

            // Benefits text container for name and description
            LinearLayout textContainer = new LinearLayout(this);
            textContainer.setOrientation(LinearLayout.VERTICAL);
            // Width 0 with weight 1 gives the text all the width left beside the 40dp icon and its
            // 12dp gap, so long descriptions wrap instead of running past the edge.
            textContainer.setLayoutParams(new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

            TextView tvName = new TextView(this);
            tvName.setText(nameRes[i]);
            tvName.setTextColor(0xFF1A1D26);
            tvName.setTextSize(15);
            // Bold is faked on the Paint instead of by setting a bold typeface.
            tvName.getPaint().setFakeBoldText(true);
            textContainer.addView(tvName);

            TextView tvDesc = new TextView(this);
            tvDesc.setText(descRes[i]);
            tvDesc.setTextColor(0xFF8A9099);
            tvDesc.setTextSize(12);
            LinearLayout.LayoutParams descLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            descLp.topMargin = ViewUtils2.dpToPx(this, 4);
            tvDesc.setLayoutParams(descLp);
            textContainer.addView(tvDesc);

            // The icon is added before the text container, so it sits at the start of the row.
            item.addView(icon);
            item.addView(textContainer);
            llBenefitsWrap.addView(item);
        }

        tvApplyBtn.setOnClickListener(
                new MultiActionClickListener(this, (byte) 17));
    }
}
