package com.calnovex.assistivetouchforphone8os11;

import android.support.v4.app.Fragment;

/**
 * Layouts screen: the controls and page order fragments as two pages, shown like ThemesActivity.
 */
public class LayoutsActivity extends ThemesActivity {

    @Override
    protected String title() {
        return "Layouts";
    }

    @Override
    protected Fragment[] fragments() {
        return new Fragment[]{new ArrangeControlls(), new Change_order()};
    }

    @Override
    protected String[] titles() {
        return new String[]{"Controls", "Page order"};
    }
}
