/*
 * Draws an order's content string as a QR code bitmap and switches between the code container and
 * a placeholder text. The constructor stores the views and content and draws at once. content is
 * mutable, so generateQrCode can be called again after it changes. The constructor also attaches a
 * mode-12 MultiActionClickListener to the action text and keeps a mode-13 TaskRunnable in
 * qrRefreshListener.
 */
package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.normenex.huibujia.OrderDetailActivity;

import java.util.HashMap;

public final class QrCodeHelper {
    public final OrderDetailActivity activity;
    public String content;
    /**
     * Created with this helper and mode 13 before the first QR code is drawn.
     */
    public final TaskRunnable qrRefreshListener;
    public final TextView actionText;
    public final FrameLayout qrContainer;
    public final ImageView qrImage;
    public final TextView placeholderText;
    public final int qrSize;

    public QrCodeHelper(OrderDetailActivity activity, ImageView qrImageView, FrameLayout qrContainerView,
                        TextView placeholderView, TextView actionTextView, int qrSize, String content) {
        this.activity = activity;
        this.qrRefreshListener = new TaskRunnable(this, (byte) 13);
        this.qrImage = qrImageView;
        this.qrContainer = qrContainerView;
        this.placeholderText = placeholderView;
        this.actionText = actionTextView;
        this.qrSize = qrSize;
        this.content = content;
        // Runs before the click listener is attached, so the views show either a code or the
        // placeholder from the start.
        generateQrCode();
        actionTextView.setOnClickListener(new MultiActionClickListener(this, (byte) 12));
    }

    public int pendingFlag;

    public final void generateQrCode() {
        Bitmap bitmap = null;
        // Null or empty content skips encoding, leaves bitmap null and falls through to the
        // placeholder.
        if (!TextUtils.isEmpty(this.content)) {
            String text = this.content;
            try {
                HashMap hintMap = new HashMap();
                hintMap.put(EncodeHintType.CHARACTER_SET, "UTF-8");
                hintMap.put(EncodeHintType.MARGIN, 1);
                // Always encodes at 400 by 400 with a one-module margin and the UTF-8 charset.
                BitMatrix matrix = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400, hintMap);
                int width = matrix.getWidth();
                int height = matrix.getHeight();
                int[] pixels = new int[width * height];
                for (int y = 0; y < height; y++) {
                    // Row-major offset, matching the stride of width passed to setPixels below.
                    int row = y * width;
                    for (int x = 0; x < width; x++) {
                        // Set modules become opaque black (0xFF000000 as a signed int) and unset
                        // ones opaque white (-1, all bits set), in ARGB_8888 format.
                        pixels[row + x] = matrix.get(x, y) ? -16777216 : -1;
                    }
                }
                Bitmap qrBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                qrBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
                bitmap = qrBitmap;
            } catch (Exception e) { }
        }
        View qrContainer = this.qrContainer;
        View placeholderText = this.placeholderText;
        // A failed or skipped encode hides the container and shows the placeholder; any earlier
        // bitmap stays in qrImage.
        if (bitmap == null) {
            qrContainer.setVisibility(View.GONE);
            placeholderText.setVisibility(View.VISIBLE);
            return;
        }
        this.qrImage.setImageBitmap(bitmap);
        qrContainer.setVisibility(View.VISIBLE);
        placeholderText.setVisibility(View.GONE);
    }
}
