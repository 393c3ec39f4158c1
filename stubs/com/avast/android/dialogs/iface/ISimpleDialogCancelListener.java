/* Stand-in for the dialog library's cancel listener, implemented by the host activity. */
package com.avast.android.dialogs.iface;

public interface ISimpleDialogCancelListener {

    void onCancelled(int requestCode);
}
