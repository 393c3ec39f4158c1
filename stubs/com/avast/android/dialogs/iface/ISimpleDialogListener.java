/* Stand-in for the dialog library's button listener, implemented by the host activity. */
package com.avast.android.dialogs.iface;

public interface ISimpleDialogListener {

    void onPositiveButtonClicked(int requestCode);

    void onNegativeButtonClicked(int requestCode);

    void onNeutralButtonClicked(int requestCode);
}
