/* Stand-in for the dialog library's cancel listener (short name e), implemented by the host activity. */
package com.avast.android.dialogs.c;

public interface e {

    void onCancelled(int requestCode);
}
