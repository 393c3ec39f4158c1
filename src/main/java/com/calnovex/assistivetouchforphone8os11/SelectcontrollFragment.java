package com.calnovex.assistivetouchforphone8os11;

import android.support.v4.app.Fragment;

/**
 * Fragment type ArrangeControlls keeps a field of; it shows nothing itself.
 */
public class SelectcontrollFragment extends Fragment {
}
