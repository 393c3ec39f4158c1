/* Stand-in for the intro library's slide fragment: a slide with its colours and its condition for moving on. */
package agency.tango.materialintroscreen;

import android.support.v4.app.Fragment;

public abstract class SlideFragment extends Fragment {

    /** Colour resource id of the slide's background. */
    public abstract int backgroundColor();

    /** Colour resource id of the slide's buttons. */
    public abstract int buttonsColor();

    /** Whether the user may go on to the next slide. */
    public boolean canMoveFurther() {
        return true;
    }

    /** Message shown when canMoveFurther() is false. */
    public String cantMoveFurtherErrorMessage() {
        return "";
    }
}
