/*
 * Shows the progress of a promoter application. onCreate stops at once unless LoginChecker reports
 * a login; otherwise it inflates the layout, caches every view in public fields, and attaches two
 * PromoterAuditClickListener objects, told apart by a byte code, to the empty-state text and the
 * action text. Each onResume posts /api/promoter/info with a PromoterAuditCallback that holds this
 * activity, so the data is fetched again whenever the page comes back to the front. No method in
 * this class calls renderSteps, setHeroBanner, showEmptyState or openApply. The first three depend
 * on the view fields bound in onCreate.
 */
package com.normenex.huibujia;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.normenex.huibujia.widget.TopBar;

import unnamed.BaseActivity;
import unnamed.HttpApi;
import unnamed.LoginChecker;
import unnamed.PromoterAuditCallback;
import unnamed.PromoterAuditClickListener;
import unnamed.ViewUtils2;

/**
 * 推广员申请--审核进度页
 *
 * 数据来自 /api/promoter/info。
 */
public class PromoterAuditActivity extends BaseActivity {

    // 缓存各 UI 组件
    public TextView heroIcon;
    public TextView heroTitle;
    public TextView heroSubtitle;
    public LinearLayout llSteps;
    public LinearLayout llInfoCard;
    public FrameLayout llRejectCard;
    public TextView tvRejectTitle;
    public TextView tvRejectReason;
    public TextView tvApplicant;
    public TextView tvCertNo;
    public TextView tvBankCard;
    public TextView tvApplyTime;
    public TextView tvAuditTime;
    public TextView tvAction;
    public LinearLayout llEmpty;
    public TextView tvEmptyAction;
    /**
     * dividerBottom is one of the views that showEmptyState hides together with the rest of the
     * content.
     */
    public View dividerBottom;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On this path onCreate returns before setContentView, so the view fields below stay null
        // and no listener is attached.
        if (!LoginChecker.requireLogin(this)) {
            return;
        }
        setContentView(R.layout.activity_promoter_audit);
        ViewUtils2.applyEdgeToEdgePadding(this);

        TopBar topBar = findViewById(R.id.topBar);
        topBar.setTitle(R.string.pau_title);

        ScrollView svRoot = findViewById(R.id.svRoot);

        // ===== 绑定视图 =====

        heroIcon        = findViewById(R.id.tvHeroIcon);
        heroTitle       = findViewById(R.id.tvHeroTitle);
        heroSubtitle    = findViewById(R.id.tvHeroSubtitle);
        llSteps         = findViewById(R.id.llSteps);
        llInfoCard      = findViewById(R.id.llInfoCard);
        llRejectCard    = findViewById(R.id.llRejectCard);
        tvRejectTitle   = findViewById(R.id.tvRejectTitle);
        tvRejectReason  = findViewById(R.id.tvRejectReason);
        tvApplicant     = findViewById(R.id.tvApplicant);
        tvCertNo        = findViewById(R.id.tvCertNo);
        tvBankCard      = findViewById(R.id.tvBankCard);
        tvApplyTime     = findViewById(R.id.tvApplyTime);
        tvAuditTime     = findViewById(R.id.tvAuditTime);
        tvAction        = findViewById(R.id.tvAction);
        llEmpty         = findViewById(R.id.llEmpty);
        tvEmptyAction   = findViewById(R.id.tvEmptyAction);
        dividerBottom   = findViewById(R.id.dividerBottom);

        // The byte argument is the only thing that tells the two listeners apart: 0 goes on the
        // empty-state action and 1 on the main action text.
        tvEmptyAction.setOnClickListener(new PromoterAuditClickListener(this, (byte) 0));
        tvAction.setOnClickListener(new PromoterAuditClickListener(this, (byte) 1));
    }

    @Override public final void onResume() {
        // The request is made in onResume rather than onCreate, so the status is fetched again
        // each time the page returns to the front, for example after coming back from the
        // PromoterApplyActivity started by openApply.
        super.onResume();
        // 拉取推广员申请/审核信息
        HttpApi.submitForm("/api/promoter/info", null,
                new PromoterAuditCallback(this, (byte) 0));
    }

    // ======================== 页面渲染 ========================

    /** 渲染进度条：根据当前状态高亮相关步骤。 */
    public final void renderSteps(int step) {
        // The container is cleared first, so repeated calls replace the rows instead of stacking
        // them; every call then builds exactly three rows.
        llSteps.removeAllViews();
        String[] titles = {
            getString(R.string.pau_s1), getString(R.string.pau_s2), getString(R.string.pau_s3)
        };
        // The descriptions depend only on step. For step 1 they are apply, audit_done and go; for
        // step 2 they are apply, audit_done and audit_done; any other value gives apply, audit_cur
        // and audit_todo.
        String[] descs = {
            getString(R.string.pau_d_apply),
            step == 1 ? getString(R.string.pau_d_audit_done)
                    : (step == 2 ? getString(R.string.pau_d_audit_done) : getString(R.string.pau_d_audit_cur)),
            step == 1 ? getString(R.string.pau_d_go)
                    : (step == 2 ? getString(R.string.pau_d_audit_done) : getString(R.string.pau_d_audit_todo))
        };

        for (int i = 0; i < 3; i++) {
            // Traced from the branches below, step 0 gives states 1, 0, -1; step 1 gives 1, 1, 1;
            // step 2 gives 1, 1, -1. Any other value behaves like step 0 for the last row and like
            // step 1 for the middle one.
            int state; // 1=done, 0=current, -1=todo
            if (i == 0) {
                state = 1;
            } else if (i == 1) {
                state = step != 0 ? 1 : 0;
            } else {
                state = step == 1 ? 1 : -1;
            }

            // 步骤行容器
            LinearLayout row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.TOP);

            // 左侧：圆点 + 连接线（纵向堆叠）
            LinearLayout leftCol = new LinearLayout(this);
            leftCol.setOrientation(LinearLayout.VERTICAL);
            leftCol.setGravity(Gravity.CENTER_HORIZONTAL);

            // The dot is a 28dp circle whose fill, text colour and label come from the row's
            // state.
            int iconSize = ViewUtils2.dpToPx(this, 28);
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            int bgColor, textColor;
            String text;

            // A done step shows a blue dot with a check mark, the current step an orange dot with
            // its 1-based number, and a pending step a grey dot with grey number text.
            if (state == 1) {
                bgColor = 0xFF169DFF; textColor = 0xFFFFFFFF; text = "✓";
            } else if (state == 0) {
                bgColor = 0xFFFF8A3C; textColor = 0xFFFFFFFF; text = String.valueOf(i + 1);
            } else {
                bgColor = 0xFFE0E0E0; textColor = 0xFF999999; text = String.valueOf(i + 1);
            }
            dot.setColor(bgColor);

            TextView tvDot = new TextView(this);
            tvDot.setId(View.generateViewId());
            tvDot.setText(text);
            tvDot.setTextColor(textColor);
            tvDot.setTextSize(13);
            tvDot.setTypeface(tvDot.getTypeface(), Typeface.BOLD);
            tvDot.setGravity(Gravity.CENTER);
            tvDot.setBackground(dot);
            tvDot.setLayoutParams(new LinearLayout.LayoutParams(iconSize, iconSize));
            leftCol.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            leftCol.addView(tvDot);

            // 连接线（非末尾步骤）
            if (i < 2) {
                // Only rows 0 and 1 get a 2dp by 20dp connector under their dot, so the last dot
                // closes the column. The connector is blue only when the row above it is done and
                // grey otherwise.
                View line = new View(this);
                int lineH = ViewUtils2.dpToPx(this, 20);
                line.setLayoutParams(new LinearLayout.LayoutParams(ViewUtils2.dpToPx(this, 2), lineH));
                GradientDrawable lineBg = new GradientDrawable();
                lineBg.setShape(GradientDrawable.RECTANGLE);
                lineBg.setColor(state == 1 ? 0xFF169DFF : 0xFFE0E0E0);
                line.setBackground(lineBg);
                leftCol.addView(line);
            }
            row.addView(leftCol);

            // 右侧：标题 + 描述（纵向堆叠）
            LinearLayout rightCol = new LinearLayout(this);
            rightCol.setOrientation(LinearLayout.VERTICAL);
            int rightMarginStart = ViewUtils2.dpToPx(this, 10);
            // A width of 0 with weight 1 lets the text column take all the width left after the
            // dot column and its 10dp start margin.
            LinearLayout.LayoutParams rightLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            rightLp.setMarginStart(rightMarginStart);
            rightCol.setLayoutParams(rightLp);

            // The first title gets 4dp of top margin and later titles get 2dp.
            int topPadding = i == 0 ? ViewUtils2.dpToPx(this, 4) : ViewUtils2.dpToPx(this, 2);

            TextView tvTitle = new TextView(this);
            tvTitle.setText(titles[i]);
            // Pending titles turn grey and done titles turn bold; the current title keeps the dark
            // colour at normal weight.
            tvTitle.setTextColor(state == -1 ? 0xFF999999 : 0xFF1A1A1A);
            if (state == 1) tvTitle.setTypeface(tvTitle.getTypeface(), Typeface.BOLD);
            tvTitle.setTextSize(14);
            LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            titleLp.topMargin = topPadding;
            tvTitle.setLayoutParams(titleLp);
            rightCol.addView(tvTitle);

            TextView tvDesc = new TextView(this);
            tvDesc.setText(descs[i]);
            tvDesc.setTextColor(0xFF999999);
            tvDesc.setTextSize(12);
            LinearLayout.LayoutParams descLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            descLp.topMargin = ViewUtils2.dpToPx(this, 2);
            tvDesc.setLayoutParams(descLp);
            rightCol.addView(tvDesc);

            row.addView(rightCol);

            // 行内边距（首步骤顶部、末步骤底部）
            LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // marginTop is 0 for every row, because dpToPx is given 0. Only the last row gets 8dp
            // of bottom padding.
            int marginTop = (i == 0) ? ViewUtils2.dpToPx(this, 0) : 0;
            int marginBottom = (i == 2) ? ViewUtils2.dpToPx(this, 8) : 0;
            row.setPadding(0, marginTop, 0, marginBottom);
            llSteps.addView(row);
        }
    }

    /** 打开申请页；mode 非空时作为附加参数传入。 */
    public final void openApply(String mode) {
        // The "mode" extra is added only for a non-null mode, so a call with null starts
        // PromoterApplyActivity with no such extra at all.
        Intent intent = new Intent(this, PromoterApplyActivity.class);
        if (mode != null) {
            intent.putExtra("mode", mode);
        }
        startActivity(intent);
    }

    // ======================== Hero ========================

    /** 应用头图配色与文案。 */
    public final void setHeroBanner(int color, int titleRes, int subtitleRes, String iconText) {
        // Each call builds a new oval drawable filled with the given colour. The icon text is
        // always white, the title dark and the subtitle grey, whatever colour is passed. titleRes
        // and subtitleRes go to setText(int), so they must be string resource ids.
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        heroIcon.setBackground(circle);
        heroIcon.setText(iconText);
        heroIcon.setTextColor(0xFFFFFFFF);
        heroTitle.setText(titleRes);
        heroTitle.setTextColor(0xFF1A1A1A);
        heroSubtitle.setText(subtitleRes);
        heroSubtitle.setTextColor(0xFF999999);
    }

    // ======================== 状态分支 ========================
    public final void showEmptyState() {
        // Only llEmpty becomes visible; the hero, steps, info card, reject card, action and
        // divider are all hidden. No method in this class sets them back to VISIBLE.
        llEmpty.setVisibility(View.VISIBLE);
        heroIcon.setVisibility(View.GONE);
        heroTitle.setVisibility(View.GONE);
        heroSubtitle.setVisibility(View.GONE);
        llSteps.setVisibility(View.GONE);
        llInfoCard.setVisibility(View.GONE);
        llRejectCard.setVisibility(View.GONE);
        tvAction.setVisibility(View.GONE);
        dividerBottom.setVisibility(View.GONE);
    }

}
