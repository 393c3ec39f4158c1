/*
 * Stand-in for the material dialog library's dialog: title, message and up to two buttons whose
 * View.OnClickListeners run on a tap (the dialog stays open until dismiss()).
 */
package me.drakeet.materialdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class MaterialDialog {

    private final AlertDialog.Builder builder;
    private View.OnClickListener positive, negative;
    private AlertDialog dialog;

    public MaterialDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public MaterialDialog setTitle(CharSequence title) {
        builder.setTitle(title);
        return this;
    }

    public MaterialDialog setMessage(CharSequence message) {
        builder.setMessage(message);
        return this;
    }

    public MaterialDialog setPositiveButton(String text, View.OnClickListener listener) {
        builder.setPositiveButton(text, null);
        positive = listener;
        return this;
    }

    public MaterialDialog setNegativeButton(String text, View.OnClickListener listener) {
        builder.setNegativeButton(text, null);
        negative = listener;
        return this;
    }

    public void show() {
        dialog = builder.show();
        if (positive != null) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(positive);
        }
        if (negative != null) {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(negative);
        }
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
