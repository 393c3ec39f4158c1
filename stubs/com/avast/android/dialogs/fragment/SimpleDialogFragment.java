/*
 * Stand-in for the dialog library's simple dialog and its builder: a title, a message and a
 * positive button; the button and cancelling report the request code to the host activity's
 * ISimpleDialogListener / ISimpleDialogCancelListener.
 */
package com.avast.android.dialogs.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.avast.android.dialogs.iface.ISimpleDialogCancelListener;
import com.avast.android.dialogs.iface.ISimpleDialogListener;

public class SimpleDialogFragment extends DialogFragment {

    /** Starts building a dialog to be shown in the given manager. */
    public static SimpleDialogBuilder createBuilder(Context context, FragmentManager manager) {
        return new SimpleDialogBuilder(manager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle args = getArguments();
        return new AlertDialog.Builder(getActivity())
                .setTitle(args.getCharSequence("title"))
                .setMessage(args.getCharSequence("message"))
                .setPositiveButton(args.getCharSequence("positive"), (dialog, which) -> {
                    if (getActivity() instanceof ISimpleDialogListener) {
                        ((ISimpleDialogListener) getActivity()).onPositiveButtonClicked(args.getInt("requestCode"));
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (getActivity() instanceof ISimpleDialogCancelListener) {
            ((ISimpleDialogCancelListener) getActivity()).onCancelled(getArguments().getInt("requestCode"));
        }
    }

    public static class SimpleDialogBuilder {

        private final FragmentManager manager;
        private final Bundle args = new Bundle();

        SimpleDialogBuilder(FragmentManager manager) {
            this.manager = manager;
        }

        public SimpleDialogBuilder setTitle(CharSequence title) {
            args.putCharSequence("title", title);
            return this;
        }

        public SimpleDialogBuilder setMessage(CharSequence message) {
            args.putCharSequence("message", message);
            return this;
        }

        public SimpleDialogBuilder setPositiveButtonText(CharSequence text) {
            args.putCharSequence("positive", text);
            return this;
        }

        /** Request code passed to the listeners. */
        public SimpleDialogBuilder setRequestCode(int requestCode) {
            args.putInt("requestCode", requestCode);
            return this;
        }

        public SimpleDialogFragment show() {
            SimpleDialogFragment dialog = new SimpleDialogFragment();
            dialog.setArguments(args);
            dialog.show(manager, "simple_dialog");
            return dialog;
        }
    }
}
