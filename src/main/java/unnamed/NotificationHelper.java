/*
 * Holds the system NotificationManager, looked up once from the given Context under the
 * "notification" service name, the value of Context.NOTIFICATION_SERVICE.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;

public final class NotificationHelper {
    public final NotificationManager notificationManager;

    public NotificationHelper(Context context) {
        this.notificationManager = (NotificationManager) context.getSystemService("notification");
    }
}
