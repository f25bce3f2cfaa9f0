/*
 * Opens an invoice file. open turns the address into an absolute URL, hands PDFs to an external
 * viewer through ACTION_VIEW, and starts this activity for any other file. onCreate reads that URL
 * from the intent extra and shows it as an escaped image inside a generated HTML page. The page is
 * loaded into a WebView with JavaScript off and zoom enabled.
 */
package com.normenex.huibujia;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

import unnamed.BaseActivity;
import unnamed.HttpApi;
import unnamed.MultiActionClickListener;
import unnamed.InvoiceWebViewClient;
import unnamed.ToastUtils;
import unnamed.ViewUtils2;

/**
 * 发票查看页
 * 图片发票使用 WebView 查看，PDF 发票由 open() 直接交给系统查看器
 */
public class InvoiceViewActivity extends BaseActivity {
    public static final int DEFAULT_VALUE;
    public static final int REQUEST_NONE = 0;
    /** 发票文件地址（相对路径或完整 URL） */
    public String invoiceFile = "";

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * 打开发票：先把地址补全为完整 URL，PDF 交给系统查看器，其余在本页显示。
     *
     * @param context 用于启动页面和提示
     * @param baseUrl 发票地址，可为相对路径、协议相对地址或完整 URL
     */
    public static void open(Context context, String baseUrl) {
        String url = "";
        // A null address becomes empty, and the literal "null" is treated as no file, so both end
        // in the missing-file toast.
        String rawFile = baseUrl == null ? "" : baseUrl.trim();
        if (!rawFile.isEmpty() && !"null".equals(rawFile)) {
            if (rawFile.startsWith("//")) {
                url = "https:" + rawFile;
            } else if (!rawFile.startsWith("http://") && !rawFile.startsWith("https://")) {
                // 相对路径拼接到文件存储地址
                url = HttpApi.url("https://files.app.example/") + rawFile.replaceAll("^/+", "");
            } else {
                url = rawFile;
            }
        }

        // 地址为空时不打开页面
        if (url.isEmpty()) {
            ToastUtils.show(context, R.string.invoice_file_missing);
            return;
        }

        // PDF 直接交给系统查看器
        boolean isPdf = url.split("\\?")[0].toLowerCase().endsWith(".pdf");
        if (isPdf) {
            StringBuilder pdfUrlBuilder = new StringBuilder(url);
            // Joins with & when the URL already has a query and with ? otherwise, asking the
            // server to serve the file inline.
            pdfUrlBuilder.append(url.contains("?") ? "&" : "?").append("response-content-disposition=inline");
            String pdfUrl = pdfUrlBuilder.toString();
            // 没有可处理 PDF 的应用时给出提示
            try {
                // Starting the viewer throws when no app can handle the URL; the toast is shown
                // instead of a crash.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pdfUrl)));
            } catch (Exception e) {
                ToastUtils.show(context, R.string.invoice_open_failed);
            }
            return;
        }

        // 非 PDF 则跳转本页显示
        Intent intent = new Intent(context, InvoiceViewActivity.class);
        // The extra carries the already completed URL, so onCreate does not repeat that work.
        intent.putExtra("invoice_file", url);
        context.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_view);
        ViewUtils2.applyEdgeToEdgePadding(this);

        invoiceFile = getIntent().getStringExtra("invoice_file");
        // Closes at once when started without a file, e.g. directly instead of through open.
        if (invoiceFile == null || invoiceFile.isEmpty()) {
            ToastUtils.show(this, R.string.invoice_file_missing);
            finish();
            return;
        }
        ProgressBar progressBar = findViewById(R.id.invoiceProgress);
        WebView webView = findViewById(R.id.webInvoice);
        webView.setBackgroundColor(android.graphics.Color.WHITE);
        // The page is static HTML and needs no scripts.
        webView.getSettings().setJavaScriptEnabled(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new InvoiceWebViewClient(this, progressBar));

        // 把发票地址作为 img src 嵌入页面显示
        String html =new StringBuilder()
                .append("<!DOCTYPE html><html><head>")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=5\">")
                .append("<style>html,body{margin:0;padding:8px;background:#ffffff;}img{display:block;width:100%;height:auto;}</style>")
                .append("</head><body>")
                .append("<img src=\"")
                .append(extracted(invoiceFile))
                .append("\" alt=\"invoice\"/>")
                .append("</body></html>")
                .toString();
        // With a null base URL, the image is loaded from its absolute src.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

        findViewById(R.id.btnInvoiceExternal).setOnClickListener(new MultiActionClickListener(this, (byte) 4));

    }

    /**
     * 对地址做 HTML 属性转义
     */
    private static String extracted(String invoiceFile) {
        // The ampersand is replaced first so the entities made by the later replacements are not
        // escaped twice; this keeps a quote inside the URL from ending the src attribute.
        String uniqueSuffix = invoiceFile.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;").replace(">", "&gt;");
        return uniqueSuffix;
    }

}
