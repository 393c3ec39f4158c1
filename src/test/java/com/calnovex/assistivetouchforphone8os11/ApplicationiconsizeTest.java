package com.calnovex.assistivetouchforphone8os11;

import static com.calnovex.assistivetouchforphone8os11.LayoutsActivityTest.popup;
import static com.calnovex.assistivetouchforphone8os11.LayoutsActivityTest.shownPage;
import static com.calnovex.assistivetouchforphone8os11.ThemesActivityTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.widget.GridView;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app icon size, its preview and the panel's app grid. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationiconsizeTest {

    static int size(Resources res, int dimen) {
        return (int) (res.getDimension(dimen) * res.getDisplayMetrics().density);
    }

    @Test
    public void sizeChoiceIsStoredAndResizesPreviewAndPanel() {
        Applicationiconsize a = open(R.id.imageView6, Applicationiconsize.class);
        Resources res = a.getResources();
        int[] layouts = {R.id.lyout_large, R.id.lyout_medium, R.id.lyout_small};
        int[] radios = {R.id.rdr_large, R.id.rdr_medium, R.id.rdr_small};
        int[] stored = {2, 0, 1};
        int[] dimens = {R.dimen.app_icon_size_large, R.dimen.app_icon_size_normal, R.dimen.app_icon_size_small};
        assertTrue(((RadioButton) a.findViewById(R.id.rdr_medium)).isChecked());
        for (int i = 0; i < 3; i++) {
            a.findViewById(layouts[i]).performClick();
            assertEquals(stored[i], a.getSharedPreferences("start", Context.MODE_PRIVATE).getInt("appiconsize", -1));
            for (int r = 0; r < 3; r++) {
                assertEquals(r == i, ((RadioButton) a.findViewById(radios[r])).isChecked());
            }
            assertEquals(size(res, dimens[i]), a.findViewById(R.id.img_first).getLayoutParams().width);
            assertEquals(size(res, dimens[i]), a.findViewById(R.id.img_back).getLayoutParams().height);
        }

        a.findViewById(R.id.lyout_large).performClick();
        GridView apps = shownPage(popup()).findViewById(R.id.grid_apps);
        assertEquals(size(res, R.dimen.app_icon_size_large),
                apps.getAdapter().getView(0, null, apps).findViewById(R.id.img_doemon).getLayoutParams().width);
    }
}
