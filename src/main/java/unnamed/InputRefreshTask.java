/*
 * Redraws the six pay-password boxes of the order-pay keypad from the shared input buffer: box i
 * shows a dot while the buffer holds more than i characters and is blank otherwise.
 */
package unnamed;

import android.widget.TextView;

import com.normenex.huibujia.OrderPayActivity;

import java.util.List;

public final class InputRefreshTask implements Runnable {
    public final OrderPayActivity activity;
    public final List<TextView> boxes;
    public final StringBuilder buffer;

    public InputRefreshTask(OrderPayActivity activity, List<TextView> boxes, StringBuilder buffer) {
        this.activity = activity;
        this.boxes = boxes;
        this.buffer = buffer;
    }

    @Override
    public final void run() {
        for (int i = 0; i < boxes.size(); i++) {
            boxes.get(i).setText(i < buffer.length() ? "\u25cf" : "");
        }
    }
}
