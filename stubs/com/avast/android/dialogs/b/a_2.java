/*
 * Stand-in for the dialog library's simple dialog (short name a_2) and its builder a_3: a title,
 * a message and a positive button; the button and cancelling report the request code to the host
 * activity's c.d / c.e listener.
 */
package com.avast.android.dialogs.b;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.avast.android.dialogs.c.d;
import com.avast.android.dialogs.c.e;

public class a_2 extends DialogFragment {

    /** Starts building a dialog to be shown in the given manager. */
    public static a_3 a(Context context, FragmentManager manager) {
        return new a_3(manager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getCharSequence("title"))
                .setMessage(args.getCharSequence("message"))
                .setPositiveButton(args.getCharSequence("positive"), (dialog, which) -> {
                    if (getActivity() instanceof d) {
                        ((d) getActivity()).onPositiveButtonClicked(args.getInt("requestCode"));
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (getActivity() instanceof e) {
            ((e) getActivity()).onCancelled(getArguments().getInt("requestCode"));
        }
    }

    /** The builder. */
    public static class a_3 {

        private final FragmentManager manager;
        private final Bundle args = new Bundle();

        a_3(FragmentManager manager) {
            this.manager = manager;
        }

        /** Title. */
        public a_3 a(CharSequence title) {
            args.putCharSequence("title", title);
            return this;
        }

        /** Message. */
        public a_3 b(CharSequence message) {
            args.putCharSequence("message", message);
            return this;
        }

        /** Positive button text. */
        public a_3 c(CharSequence text) {
            args.putCharSequence("positive", text);
            return this;
        }

        /** Request code passed to the listeners. */
        public a_3 a(int requestCode) {
            args.putInt("requestCode", requestCode);
            return this;
        }

        /** Shows the dialog. */
        public a_2 c() {
            a_2 dialog = new a_2();
            dialog.setArguments(args);
            dialog.show(manager, "simple_dialog");
            return dialog;
        }
    }
}
