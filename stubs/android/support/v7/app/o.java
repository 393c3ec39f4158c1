/*
 * Stand-in for the support library's NotificationCompat (o) and its Builder (b_2), over the
 * framework Notification.Builder.
 */
package android.support.v7.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

public class o {

    public static class b_2 {

        private final Notification.Builder builder;

        public b_2(Context context) {
            builder = new Notification.Builder(context);
        }

        /** Small icon. */
        public b_2 a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** Ongoing (not swipeable). */
        public b_2 a(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        /** Intent sent when the notification is tapped. */
        public b_2 a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /** Custom content view. */
        public b_2 a(RemoteViews view) {
            builder.setContent(view);
            return this;
        }

        /** Builds the notification. */
        public Notification b() {
            return builder.build();
        }

        /** Builds the notification (older name). */
        public Notification a() {
            return builder.build();
        }
    }
}
