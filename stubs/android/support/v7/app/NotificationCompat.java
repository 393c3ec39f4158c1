/*
 * Stand-in for the support library's NotificationCompat and its Builder, over the framework
 * Notification.Builder.
 */
package android.support.v7.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

public class NotificationCompat {

    public static class Builder {

        private final Notification.Builder builder;

        public Builder(Context context) {
            builder = new Notification.Builder(context);
        }

        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** Ongoing (not swipeable). */
        public Builder setOngoing(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        /** Intent sent when the notification is tapped. */
        public Builder setContentIntent(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /** Custom content view. */
        public Builder setContent(RemoteViews view) {
            builder.setContent(view);
            return this;
        }

        public Notification build() {
            return builder.build();
        }

        /** Builds the notification (older name). */
        public Notification getNotification() {
            return builder.build();
        }
    }
}
