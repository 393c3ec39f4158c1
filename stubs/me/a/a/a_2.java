/*
 * Stand-in for the material dialog library's dialog (short name a_2): title, message and up to two
 * buttons whose View.OnClickListeners run on a tap (the dialog stays open until b() dismisses it).
 */
package me.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class a_2 {

    private final AlertDialog.Builder builder;
    private View.OnClickListener positive, negative;
    private AlertDialog dialog;

    public a_2(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    /** Title. */
    public a_2 a(CharSequence title) {
        builder.setTitle(title);
        return this;
    }

    /** Message. */
    public a_2 b(CharSequence message) {
        builder.setMessage(message);
        return this;
    }

    /** Positive button. */
    public a_2 a(String text, View.OnClickListener listener) {
        builder.setPositiveButton(text, null);
        positive = listener;
        return this;
    }

    /** Negative button. */
    public a_2 b(String text, View.OnClickListener listener) {
        builder.setNegativeButton(text, null);
        negative = listener;
        return this;
    }

    /** Shows the dialog. */
    public void a() {
        dialog = builder.show();
        if (positive != null) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(positive);
        }
        if (negative != null) {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(negative);
        }
    }

    /** Dismisses the dialog. */
    public void b() {
        dialog.dismiss();
    }
}
