/*
 * Renders either the user agreement or the privacy policy by building views in code inside one
 * LinearLayout, using a JSON asset as the source. onCreate reads the type extra, picks the asset
 * and the accent color, and parses the whole file into a JSONObject. It then appends the title,
 * the two date notes, the tip cards, the guide card, the sections and the footer, always in that
 * order. Missing keys become empty text or skipped blocks through the opt* getters, while an
 * unreadable or malformed file shows only a gray error line. The accentColor field must be set
 * before the sections are built, and createRoundedBackground and addCenteredNote are shared
 * helpers for backgrounds and date lines.
 */
package com.normenex.huibujia;

import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normenex.huibujia.widget.TopBar;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BaseActivity;
import unnamed.ViewCompatHelper2;
import unnamed.ViewUtils2;

/**
 * 用户协议 / 隐私政策页。外部通过 Intent.putExtra("type", "user"|"privacy") 切换内容，
 * 默认为用户协议。内容分别读取自 assets/agreement_user.json 与
 * assets/agreement_privacy.json。
 * 章节正文中以数字编号或中文序号开头的整行小标题加粗显示。
 */
public class AgreementActivity extends BaseActivity {
    /** 章节标题竖线的强调色，隐私政策与用户协议各用一种颜色 */
    public int accentColor = 0xFFF06522;

    /**
     * Bolds a whole line only when it is numbered like "1.1", then whitespace, then a 2–14
     * character heading with no spaces or the listed punctuation. For example, "1.1 账户注册" matches,
     * while "1.1 账户注册：说明" does not, so sentences that merely start with a number keep regular
     * weight.
     */
    public static final java.util.regex.Pattern NODE_TITLE_PATTERN =
            java.util.regex.Pattern.compile("^\\s*\\d+\\.\\d+\\s+[^\\s：:，。；]{2,14}\\s*$");

    /** 中文序号标题（全角或半角括号），如"（一）用户账号"，整行加粗 */
    public static final java.util.regex.Pattern CHINESE_NODE_PATTERN =
            java.util.regex.Pattern.compile("^\\s*[\uFF08(][一二三四五六七八九十]{1,3}[\uFF09)]\\s*\\S{2,12}\\s*$");

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        ViewUtils2.applyEdgeToEdgePadding(this);

        // Any value other than "privacy", including null or an unknown string, yields the user
        // agreement.
        String type = getIntent().getStringExtra("type");
        if (type == null) type = "user";
        boolean isPrivacy = "privacy".equals(type);
        // Stored in the field because the section loop reads it from there. The tip loop declares
        // a local with the same name, which hides this field only inside that loop.
        accentColor = isPrivacy ? 0xFF2F6FB5 : 0xFFF06522;

        TopBar topBar = findViewById(R.id.topBar);
        LinearLayout container = findViewById(R.id.llAgreementContent);
        topBar.setTitle(isPrivacy ? R.string.agreement_title_privacy : R.string.agreement_title_user);

        String assetName = isPrivacy ? "agreement_privacy.json" : "agreement_user.json";
        JSONObject root = null;
        // try-with-resources 确保 InputStream 异常路径也会被关闭
        try (InputStream is = getAssets().open(assetName)) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            // Collects the whole asset in 4KB chunks before decoding it as UTF-8 in one step, so a
            // multibyte character is never cut at a chunk boundary.
            while ((len = is.read(buf)) > 0) {
                baos.write(buf, 0, len);
            }
            root = new JSONObject(new String(baos.toByteArray(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            // Both read failures and JSON parse failures end here, leaving root null so the error
            // branch runs instead of a half-built page.
            root = null;
        }

        // On failure only the gray message is added; the early return also skips the padding and
        // every later block.
        if (root == null) {
            String errText = getString(R.string.agreement_load_failed);
            TextView tvError = new TextView(this);
            tvError.setText(errText);
            tvError.setTextSize(14);
            tvError.setTextColor(0xFF9A9A9A);
            container.addView(tvError);
            return;
        }

        // 结构：粗体大标题 + 居中发布/生效日期 + 重点提示板块 + 阅读指南 + 章节 + 底部居中辅助信息

        // 内容区内边距
        int sidePad = ViewUtils2.dpToPx(this, 16f);
        int vPad = ViewUtils2.dpToPx(this, 14f);
        // The bottom padding is 24dp, more than the 14dp top, which leaves room below the footer.
        container.setPadding(sidePad, vPad, sidePad, ViewUtils2.dpToPx(this, 24f));

        // 文档大标题：粗体深色，居中
        TextView tvDocTitle = new TextView(this);
        // A missing title gives an empty but still laid-out line, because optString falls back to
        // "".
        tvDocTitle.setText(root.optString("title", ""));
        tvDocTitle.setTextSize(20);
        tvDocTitle.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
        tvDocTitle.setTextColor(0xFF111111);
        tvDocTitle.setGravity(android.view.Gravity.CENTER);
        tvDocTitle.setLineSpacing(0, 1.3f);
        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleLp.topMargin = ViewUtils2.dpToPx(this, 6f);
        titleLp.bottomMargin = ViewUtils2.dpToPx(this, 10f);
        tvDocTitle.setLayoutParams(titleLp);
        container.addView(tvDocTitle);

        // 发布日期：居中灰色小号文字
        String releaseDate = root.optString("releaseDate", "");
        // The release line gets a 2dp bottom margin and the effective line none, so the two read
        // as one block. An absent date still prints the label, with an empty argument.
        addCenteredNote(ViewUtils2.dpToPx(this, 2f), container,
                getString(R.string.agreement_release_time, releaseDate));
        // 生效日期：居中灰色小号文字
        String effectiveDate = root.optString("effectiveDate", "");
        addCenteredNote(0, container,
                getString(R.string.agreement_effective_time, effectiveDate));

        // 分隔空白
        View gap = new View(this);
        // An empty 18dp-tall view is used as spacing instead of a margin on the date lines.
        gap.setLayoutParams(new LinearLayout.LayoutParams(-1, ViewUtils2.dpToPx(this, 18f)));
        container.addView(gap);

        // 重点提示板块
        JSONArray tipsArr = root.optJSONArray("tips");
        if (tipsArr != null) {
            for (int i = 0; i < tipsArr.length(); i++) {
                JSONObject tip = tipsArr.optJSONObject(i);
                if (tip == null) continue;
                // A missing or unknown style falls back to the cream look, since only "warning"
                // and "gray" are tested.
                String style = tip.optString("style", "cream");
                boolean isWarning = "warning".equals(style);
                boolean isGray = "gray".equals(style);
                // For example, "gray" selects 0xFFF7F7F7 as the card, 0xFFD8D8D8 as the bar and
                // 0xFF1A1A1A as the title. "Warning" uses 0xFFB06A0E for both title and body, and
                // the other two styles keep the body at 0xFF333333.
                int cardBg = isWarning ? 0xFFFFF6E0 : (isGray ? 0xFFF7F7F7 : 0xFFFFF9F2);
                // This local applies only to the tip's left bar; sections later use the page-level
                // field.
                int accentColor = isWarning ? 0xFFF0A21E : (isGray ? 0xFFD8D8D8 : 0xFFF06522);
                int titleColor = isWarning ? 0xFFB06A0E : (isGray ? 0xFF1A1A1A : 0xFFF06522);
                int bodyColor = isWarning ? 0xFFB06A0E : 0xFF333333;

                LinearLayout card = new LinearLayout(this);
                card.setOrientation(LinearLayout.HORIZONTAL);
                card.setBackground(createRoundedBackground(cardBg, 0));
                card.setPadding(
                        ViewUtils2.dpToPx(this, 12f),
                        ViewUtils2.dpToPx(this, 12f),
                        ViewUtils2.dpToPx(this, 12f),
                        ViewUtils2.dpToPx(this, 12f));

                // 左侧 3dp 状态色条
                View leftBorder = new View(this);
                // A width of 3dp with MATCH_PARENT height makes the bar stretch to the card
                // height, which the text column determines.
                LinearLayout.LayoutParams borderLp = new LinearLayout.LayoutParams(
                        ViewUtils2.dpToPx(this, 3f), -1);
                borderLp.rightMargin = ViewUtils2.dpToPx(this, 10f);
                leftBorder.setLayoutParams(borderLp);
                leftBorder.setBackground(createRoundedBackground(accentColor, 0));
                card.addView(leftBorder);

                // 右侧文字列
                LinearLayout textCol = new LinearLayout(this);
                textCol.setOrientation(LinearLayout.VERTICAL);
                // Zero width with weight 1 gives the column all width left after the bar and its
                // 10dp margin, so long text wraps inside the card.
                LinearLayout.LayoutParams textColLp = new LinearLayout.LayoutParams(
                        0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                textCol.setLayoutParams(textColLp);

                String tipTitle = tip.optString("title", "");
                // A tip without a title shows only its content, with no empty bold line above it.
                if (!tipTitle.isEmpty()) {
                    TextView tvTipTitle = new TextView(this);
                    tvTipTitle.setText(tipTitle);
                    tvTipTitle.setTextSize(14);
                    tvTipTitle.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
                    tvTipTitle.setTextColor(titleColor);
                    LinearLayout.LayoutParams titleLp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    titleLp2.bottomMargin = ViewUtils2.dpToPx(this, 6f);
                    tvTipTitle.setLayoutParams(titleLp2);
                    textCol.addView(tvTipTitle);
                }

                TextView tvTipContent = new TextView(this);
                tvTipContent.setText(tip.optString("content", ""));
                tvTipContent.setTextSize(13);
                tvTipContent.setTextColor(bodyColor);
                // Adds 5dp of extra spacing between lines, with the multiplier left at 1.
                tvTipContent.setLineSpacing(ViewUtils2.dpToPx(this, 5f), 1f);
                tvTipContent.setIncludeFontPadding(false);
                textCol.addView(tvTipContent);

                card.addView(textCol);

                LinearLayout.LayoutParams cardLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                cardLp.bottomMargin = ViewUtils2.dpToPx(this, 12f);
                card.setLayoutParams(cardLp);
                container.addView(card);
            }
        }

        // 阅读指南卡片（圆角浅色底 + "–"前缀条目）
        JSONArray guideArr = root.optJSONArray("guide");
        // Both a missing and an empty array are skipped, so a titled guide card never appears
        // without items.
        if (guideArr != null && guideArr.length() > 0) {
            LinearLayout guideCard = new LinearLayout(this);
            guideCard.setOrientation(LinearLayout.VERTICAL);
            guideCard.setBackground(createRoundedBackground(0xFFEAF4FD, 6));
            guideCard.setPadding(
                    ViewUtils2.dpToPx(this, 14f),
                    ViewUtils2.dpToPx(this, 12f),
                    ViewUtils2.dpToPx(this, 14f),
                    ViewUtils2.dpToPx(this, 12f));

            TextView tvGuideTitle = new TextView(this);
            tvGuideTitle.setText(getString(R.string.agreement_guide_title));
            tvGuideTitle.setTextSize(14);
            tvGuideTitle.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
            tvGuideTitle.setTextColor(0xFF1E6FBF);
            tvGuideTitle.setIncludeFontPadding(false);
            LinearLayout.LayoutParams guideTitleLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            guideTitleLp.bottomMargin = ViewUtils2.dpToPx(this, 9f);
            tvGuideTitle.setLayoutParams(guideTitleLp);
            guideCard.addView(tvGuideTitle);

            for (int i = 0; i < guideArr.length(); i++) {
                TextView tvGuideItem = new TextView(this);
                // Each entry is prefixed with an en dash and a space; a missing entry shows only
                // the prefix.
                tvGuideItem.setText("– " + guideArr.optString(i, ""));
                tvGuideItem.setTextSize(13.5f);
                tvGuideItem.setTextColor(0xFF2E7FC4);
                tvGuideItem.setIncludeFontPadding(false);
                LinearLayout.LayoutParams itemLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                itemLp.bottomMargin = ViewUtils2.dpToPx(this, 7f);
                tvGuideItem.setLayoutParams(itemLp);
                guideCard.addView(tvGuideItem);
            }

            LinearLayout.LayoutParams guideCardLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            guideCardLp.bottomMargin = ViewUtils2.dpToPx(this, 16f);
            guideCard.setLayoutParams(guideCardLp);
            container.addView(guideCard);
        }

        // 章节：板块标题（强调色短竖线 + 深色加粗 16.5sp），正文 14sp 行距 7dp
        JSONArray sectionsArr = root.optJSONArray("sections");
        if (sectionsArr != null) {
            for (int i = 0; i < sectionsArr.length(); i++) {
                // Entries that are not objects are skipped without stopping the loop.
                JSONObject section = sectionsArr.optJSONObject(i);
                if (section == null) continue;

                LinearLayout sectionLayout = new LinearLayout(this);
                sectionLayout.setOrientation(LinearLayout.VERTICAL);

                // 标题行：短竖线 + 章节标题
                LinearLayout titleRow = new LinearLayout(this);
                titleRow.setOrientation(LinearLayout.HORIZONTAL);
                titleRow.setGravity(android.view.Gravity.CENTER_VERTICAL);

                View accentBar = new View(this);
                LinearLayout.LayoutParams accentBarLp = new LinearLayout.LayoutParams(
                        ViewUtils2.dpToPx(this, 3f), ViewUtils2.dpToPx(this, 17f));
                accentBarLp.rightMargin = ViewUtils2.dpToPx(this, 9f);
                accentBar.setLayoutParams(accentBarLp);
                // Reads the field, so privacy sections get 0xFF2F6FB5 and user-agreement sections
                // 0xFFF06522.
                accentBar.setBackground(createRoundedBackground(accentColor, 0));
                titleRow.addView(accentBar);

                TextView tvSectionTitle = new TextView(this);
                tvSectionTitle.setText(section.optString("title", ""));
                tvSectionTitle.setTextSize(16.5f);
                tvSectionTitle.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
                tvSectionTitle.setTextColor(0xFF1A1A1A);
                tvSectionTitle.setIncludeFontPadding(false);
                titleRow.addView(tvSectionTitle);

                LinearLayout.LayoutParams titleRowLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                titleRowLp.topMargin = ViewUtils2.dpToPx(this, 4f);
                titleRowLp.bottomMargin = ViewUtils2.dpToPx(this, 10f);
                titleRow.setLayoutParams(titleRowLp);
                sectionLayout.addView(titleRow);

                // 正文
                TextView tvContent = new TextView(this);
                String content = section.optString("content", "");
                // 对 "1.1" 数字编号及 （一）等中文编号行在文本中直接加粗，无需拆 View
                android.text.SpannableString spannable = new android.text.SpannableString(content);
                // The -1 limit keeps trailing empty strings, so the line lengths plus one
                // separator each add up to the content length and every span stays inside the
                // text.
                String[] lines = content.split("\n", -1);
                int offset = 0;
                for (String line : lines) {
                    int lineLen = line.length();
                    // For example, with content "1.1 账户注册\n正文", the first line has 8 characters
                    // and matches, so characters 0–8 are bolded; offset then moves to 9, the start
                    // of "正文".
                    if (NODE_TITLE_PATTERN.matcher(line).matches()
                            || CHINESE_NODE_PATTERN.matcher(line).matches()) {
                        spannable.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.BOLD),
                                offset, offset + lineLen,
                                android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    offset += lineLen + 1; // +1 for the \n
                }
                tvContent.setText(spannable);
                tvContent.setTextSize(14);
                tvContent.setTextColor(0xFF333333);
                // Sets 7dp of extra line spacing, converted to pixels as setLineSpacing expects.
                tvContent.setLineSpacing(ViewUtils2.dpToPx(this, 7f), 1f);
                tvContent.setIncludeFontPadding(false);
                // Android 8+ 两端对齐
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    ViewCompatHelper2.setTextJustificationMode(tvContent);
                }
                sectionLayout.addView(tvContent);

                // 章节块底部间距
                LinearLayout.LayoutParams sectionLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                sectionLp.bottomMargin = ViewUtils2.dpToPx(this, 22f);
                sectionLayout.setLayoutParams(sectionLp);
                container.addView(sectionLayout);
            }
        }

        // 底部辅助信息：上分割线 + 居中灰色 12.5sp 文字
        LinearLayout footerWrap = new LinearLayout(this);
        footerWrap.setOrientation(LinearLayout.VERTICAL);

        View footerDivider = new View(this);
        LinearLayout.LayoutParams dividerLp = new LinearLayout.LayoutParams(-1,
                java.lang.Math.max(1, ViewUtils2.dpToPx(this, 0.5f)));
        dividerLp.topMargin = ViewUtils2.dpToPx(this, 10f);
        dividerLp.bottomMargin = ViewUtils2.dpToPx(this, 16f);
        footerDivider.setLayoutParams(dividerLp);
        footerDivider.setBackgroundColor(0xFFEEEEEE);
        footerWrap.addView(footerDivider);

        TextView tvFooter = new TextView(this);
        tvFooter.setText(R.string.agreement_footer);
        tvFooter.setTextSize(12.5f);
        tvFooter.setTextColor(0xFF9A9A9A);
        tvFooter.setGravity(android.view.Gravity.CENTER);
        footerWrap.addView(tvFooter);

        container.addView(footerWrap);
    }

    /**
     * Builds a solid-color drawable whose radius is converted from dp. A radius of 0 or less
     * leaves square corners, so tip cards and bars are square and only the guide card gets 6dp
     * corners.
     */
    public final GradientDrawable createRoundedBackground(int color, float dpCornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        if (dpCornerRadius > 0) {
            drawable.setCornerRadius(ViewUtils2.dpToPx(this, dpCornerRadius));
        }
        return drawable;
    }

    /** 以同色小号文字添加一段居中的说明行（发布/生效日期） */
    public final void addCenteredNote(int bottomMarginPx, LinearLayout container, String text) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextSize(12.5f);
        tv.setTextColor(0xFF9A9A9A);
        tv.setGravity(android.view.Gravity.CENTER);
        tv.setIncludeFontPadding(false);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The margin is taken in pixels, unlike the dp values used elsewhere, so callers convert
        // it first.
        lp.bottomMargin = bottomMarginPx;
        tv.setLayoutParams(lp);
        container.addView(tv);
    }
}
