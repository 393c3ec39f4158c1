/*
 * Stand-in for the support library's AlertDialog: the framework AlertDialog, set up by a Builder
 * with the short member names the code calls.
 */
package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AlertDialog extends android.app.AlertDialog {

    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private final AlertDialog dialog;

        public Builder(Context context) {
            dialog = new AlertDialog(context);
        }

        /** Title. */
        public Builder a(CharSequence title) {
            dialog.setTitle(title);
            return this;
        }

        /** Message. */
        public Builder b(CharSequence message) {
            dialog.setMessage(message);
            return this;
        }

        /** Custom content view. */
        public Builder b(View view) {
            dialog.setView(view);
            return this;
        }

        /** Whether Back cancels the dialog. */
        public Builder a(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        /** Positive button. */
        public Builder a(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_POSITIVE, text, listener);
            return this;
        }

        /** Negative button. */
        public Builder b(CharSequence text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, text, listener);
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            dialog.setOnDismissListener(listener);
            return this;
        }

        /** Creates the dialog. */
        public AlertDialog b() {
            return dialog;
        }

        /** Creates and shows the dialog. */
        public AlertDialog c() {
            dialog.show();
            return dialog;
        }
    }
}
