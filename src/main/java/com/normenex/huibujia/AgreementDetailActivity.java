/*
 * Shows a signed agreement in a prebuilt layout, filling its views from a JSON file in res/raw
 * chosen by the category extra. onCreate stores the category and agreed_at extras in fields and
 * shows or hides the signed bar. It then finds the raw resource by name, falling back to the
 * property file, parses it, and fills the title, parties, intro, notice, sections and tail in
 * turn. A missing resource or bad JSON sets only the load-failed title and returns, so the other
 * containers keep what the layout defines.
 */
package com.normenex.huibujia;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normenex.huibujia.widget.TopBar;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.BaseActivity;
import unnamed.ViewUtils;
import unnamed.ViewUtils2;

/**
 * 代理声明详情页。
 * 按 category 加载 res/raw/proxy_declaration_&lt;category&gt; 的 JSON 内容展示，
 * 找不到对应资源时使用 property 分类。
 */
public class AgreementDetailActivity extends BaseActivity {
    public static final int DEFAULT_FLAGS = 0;
    /** 用于拼出 raw 资源名的协议分类 */
    public String category = "property";
    /** 用户同意该协议的时间；空串表示未传入，不展示已签信息 */
    public String agreedAt = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A null or empty category becomes "property"; an unknown one is handled later by the
        // resource fallback.
        category = getIntent().getStringExtra("category");
        if (category == null || category.isEmpty()) category = "property";
        agreedAt = getIntent().getStringExtra("agreed_at");
        if (agreedAt == null) agreedAt = "";

        setContentView(R.layout.activity_agreement_detail);
        ViewUtils2.applyEdgeToEdgePadding(this);

        TopBar topBar = findViewById(R.id.topBar);
        topBar.setTitle(R.string.agreement_detail_title);
        // 未拿到已同意时间则整条隐藏
        LinearLayout llSignedBar = findViewById(R.id.llSignedBar);
        TextView tvSigned = findViewById(R.id.tvSigned);
        // An empty string means the extra was absent, since null was mapped to "" above.
        if (agreedAt.isEmpty()) {
            llSignedBar.setVisibility(View.GONE);
        } else {
            llSignedBar.setVisibility(View.VISIBLE);
            tvSigned.setText(getString(R.string.agreement_detail_signed, agreedAt));
        }

        // 按分类加载对应合同内容，找不到该分类的资源时回退到 property
        // try-with-resources 确保 InputStream 异常路径也会被关闭
        JSONObject root = null;
        // getIdentifier returns 0 when no raw resource has that name, so a category such as
        // "other" falls back to proxy_declaration_property. If that is also missing, texts stays 0
        // and nothing is read.
        int texts = getResources().getIdentifier("proxy_declaration_" + category, "raw", getPackageName());
        if (texts == 0) {
            texts = getResources().getIdentifier("proxy_declaration_property", "raw", getPackageName());
        }
        if (texts != 0) {
            try (InputStream is = getResources().openRawResource(texts)) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int length;
                while ((length = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, length);
                }
                // The full buffer is decoded as UTF-8 in one step. Read errors and JSON errors
                // both fall to the catch below, which leaves root null.
                root = new JSONObject(baos.toString("UTF-8"));
            } catch (Exception e) {
                root = null;
            }
        }

        TextView tvTitle = findViewById(R.id.tvTitle);
        if (root == null) {
            tvTitle.setText(R.string.proxy_agreement_load_failed);
            return;
        }
        // 合同标题
        tvTitle.setText(root.optString("title", ""));

        // 当事方段落（label 灰字 + value 正文色）
        LinearLayout llParties = findViewById(R.id.llParties);
        JSONArray parties = root.optJSONArray("parties");
        if (parties != null) {
            for (int i = 0; i < parties.length(); i++) {
                JSONObject p = parties.optJSONObject(i);
                if (p == null) continue;
                String titleText = p.optString("label", "");
                String valueText = p.optString("value", "");
                TextView tv = new TextView(this);
                // 14sp，行距 3dp
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tv.setLineSpacing(ViewUtils2.dpToPx(this, 3f), 1f);
                // spannable：label 灰色 + value 正文色，同一 TextView 内渲染
                SpannableStringBuilder spanned = new SpannableStringBuilder();
                // start is always 0 because each party gets a new builder. The gray span covers
                // only the label, and the value appended right after it, with no separator, takes
                // the default color set below.
                int start = spanned.length();
                spanned.append(titleText);
                spanned.setSpan(new ForegroundColorSpan(0xFF999999), start, spanned.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanned.append(valueText);
                tv.setText(spanned);
                tv.setTextColor(0xFF333333);
                llParties.addView(tv);
            }
        }

        // 引言
        TextView tvIntro = findViewById(R.id.tvIntro);
        tvIntro.setText(root.optString("intro", ""));

        // 注意事项（notice 字段，独立显示在 notice 框内）
        String noticeRaw = root.optString("notice", "");
        TextView tvNoticeView = findViewById(R.id.tvNotice);
        // An empty or missing notice hides its box entirely instead of showing an empty frame.
        if (noticeRaw.isEmpty()) {
            tvNoticeView.setVisibility(View.GONE);
        } else {
            tvNoticeView.setVisibility(View.VISIBLE);
            tvNoticeView.setText(noticeRaw);
        }

        // 章节：小节标题 15sp 加粗 + 段落 14sp，节间距 16dp
        LinearLayout llSections = findViewById(R.id.llSections);
        JSONArray sections = root.optJSONArray("sections");
        if (sections != null) {
            for (int i = 0; i < sections.length(); i++) {
                JSONObject s = sections.optJSONObject(i);
                if (s == null) continue;
                LinearLayout section = new LinearLayout(this);
                section.setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams sectionLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                sectionLp.topMargin = ViewUtils2.dpToPx(this, 16f);
                section.setLayoutParams(sectionLp);

                TextView heading = new TextView(this);
                heading.setText(s.optString("title", ""));
                heading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                heading.setTypeface(null, Typeface.BOLD);
                heading.setTextColor(0xFF1A1A1A);
                LinearLayout.LayoutParams headLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                headLp.bottomMargin = ViewUtils2.dpToPx(this, 6f);
                // The params are passed with addView, which attaches them as the view is added.
                section.addView(heading, headLp);

                JSONArray paragraphs = s.optJSONArray("paragraphs");
                if (paragraphs != null) {
                    for (int j = 0; j < paragraphs.length(); j++) {
                        TextView p = new TextView(this);
                        // Passes 14sp, the unit and 0xFF666666 to ViewUtils.setStyledText for each
                        // paragraph; missing entries become empty text.
                        ViewUtils.setStyledText(14f, TypedValue.COMPLEX_UNIT_SP, 0xFF666666, p,
                                paragraphs.optString(j, ""));
                        p.setLineSpacing(ViewUtils2.dpToPx(this, 3f), 1f);
                        section.addView(p);
                    }
                }
                llSections.addView(section);
            }
        }

        // 合同末尾段落，与章节段落同样式
        LinearLayout llTail = findViewById(R.id.llTail);
        JSONArray tail = root.optJSONArray("tail");
        if (tail != null) {
            for (int i = 0; i < tail.length(); i++) {
                TextView p = new TextView(this);
                // Tail paragraphs use the darker 0xFF333333 and go into llTail, outside the
                // section blocks.
                ViewUtils.setStyledText(14f, TypedValue.COMPLEX_UNIT_SP, 0xFF333333, p,
                        tail.optString(i, ""));
                p.setLineSpacing(ViewUtils2.dpToPx(this, 3f), 1f);
                llTail.addView(p);
            }
        }

    }

}
