/*
 * Stand-in for the intro library's slide activity: shows the added slides one at a
 * time with a next button that becomes finish on the last one; a slide that may not move further
 * stays and shows its message; after the last slide onFinish() is called.
 */
package agency.tango.materialintroscreen;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public abstract class MaterialIntroActivity extends AppCompatActivity {

    private final List<SlideFragment> slides = new ArrayList<>();
    private int position = -1;
    private LinearLayout root;
    private FrameLayout container;
    private Button next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        container = new FrameLayout(this);
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        next = new Button(this);
        next.setOnClickListener(v -> moveOn());
        root.addView(next, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    /** Shows the first slide once the subclass has added its slides. */
    @Override
    protected void onStart() {
        super.onStart();
        if (position < 0 && !slides.isEmpty()) {
            show(0);
        }
    }

    public void addSlide(SlideFragment slide) {
        slides.add(slide);
    }

    /** Called after the last slide. */
    public abstract void onFinish();

    private void show(int index) {
        position = index;
        SlideFragment slide = slides.get(index);
        container.removeAllViews();
        container.addView(slide.performCreateView(this, container));
        root.setBackgroundColor(getColor(slide.backgroundColor()));
        next.setTextColor(getColor(slide.buttonsColor()));
        next.setText(index == slides.size() - 1 ? "Finish" : "Next");
    }

    private void moveOn() {
        SlideFragment slide = slides.get(position);
        if (!slide.canMoveFurther()) {
            Toast.makeText(this, slide.cantMoveFurtherErrorMessage(), Toast.LENGTH_SHORT).show();
        } else if (position == slides.size() - 1) {
            onFinish();
        } else {
            show(position + 1);
        }
    }
}
