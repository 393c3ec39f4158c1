/* Stand-in for the dialog library's button listener (short name d), implemented by the host activity. */
package com.avast.android.dialogs.c;

public interface d {

    void onPositiveButtonClicked(int requestCode);

    void onNegativeButtonClicked(int requestCode);

    void onNeutralButtonClicked(int requestCode);
}
