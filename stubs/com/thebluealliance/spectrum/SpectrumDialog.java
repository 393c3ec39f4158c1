/*
 * Stand-in for the colour-picker library's SpectrumDialog: a grid of colour squares; a tap reports
 * the colour to the listener.
 */
package com.thebluealliance.spectrum;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

public class SpectrumDialog extends DialogFragment {

    /** Told of the chosen colour; false when the dialog was cancelled. */
    public interface OnColorSelectedListener {
        void onColorSelected(boolean positive, int color);
    }

    /** Builder of the dialog. */
    public static class Builder {
        private final Context context;
        private final SpectrumDialog dialog = new SpectrumDialog();

        public Builder(Context context) {
            this.context = context;
        }

        /** Colours from an array resource of colour values. */
        public Builder setColors(int arrayRes) {
            TypedArray ta = context.getResources().obtainTypedArray(arrayRes);
            dialog.colors = new int[ta.length()];
            for (int i = 0; i < ta.length(); i++) {
                dialog.colors[i] = ta.getColor(i, 0);
            }
            ta.recycle();
            return this;
        }

        /** Colour shown as selected. */
        public Builder setSelectedColor(int color) {
            dialog.selected = color;
            return this;
        }

        public Builder setDismissOnColorSelected(boolean dismissOnSelect) {
            dialog.dismissOnSelect = dismissOnSelect;
            return this;
        }

        /** Outline width of each square in px. */
        public Builder setOutlineWidth(int outlineWidth) {
            dialog.outline = outlineWidth;
            return this;
        }

        public Builder setOnColorSelectedListener(OnColorSelectedListener listener) {
            dialog.listener = listener;
            return this;
        }

        public SpectrumDialog build() {
            return dialog;
        }
    }

    private int[] colors = new int[0];
    private int selected, outline;
    private boolean dismissOnSelect;
    private OnColorSelectedListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = getActivity();
        final int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        final GridView grid = new GridView(context);
        grid.setNumColumns(4);
        grid.setColumnWidth(size);
        grid.setGravity(Gravity.CENTER);
        grid.setVerticalSpacing(size / 4);
        grid.setPadding(size / 2, size / 2, size / 2, size / 2);
        grid.setAdapter(new BaseAdapter() {
            public int getCount() {
                return colors.length;
            }

            public Object getItem(int position) {
                return colors[position];
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                int color = colors[position];
                TextView square = new TextView(context);
                square.setLayoutParams(new GridView.LayoutParams(size, size));
                GradientDrawable shape = new GradientDrawable();
                shape.setColor(color);
                shape.setStroke(outline, Color.DKGRAY);
                square.setBackground(shape);
                square.setGravity(Gravity.CENTER);
                square.setTextColor(Color.luminance(color) > 0.5f ? Color.BLACK : Color.WHITE);
                square.setText(color == selected ? "\u2713" : "");
                return square;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selected = colors[position];
                listener.onColorSelected(true, selected);
                if (dismissOnSelect) {
                    dismiss();
                } else {
                    ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
                }
            }
        });
        return new AlertDialog.Builder(context).setView(grid).create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        listener.onColorSelected(false, selected);
    }
}
