package com.calnovex.assistivetouchforphone8os11;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnovex.assistivetouchforphone8os11.fragments.Background;
import com.calnovex.assistivetouchforphone8os11.fragments.Touchericon;

/**
 * Themes screen: the toucher icon and panel background fragments as two pages, with a tab over
 * each. LayoutsActivity shows other fragments the same way.
 */
public class ThemesActivity extends AppCompatActivity {

    ViewPager pager;
    TextView[] tabs;

    protected String title() {
        return "Themes";
    }

    protected Fragment[] fragments() {
        return new Fragment[]{new Touchericon(), new Background()};
    }

    protected String[] titles() {
        return new String[]{"Toucher icon", "Background"};
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themes);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(title());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final Fragment[] fragments = fragments();
        final String[] titles = titles();
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new PagerAdapter() {
            // Each fragment's view is created once and kept.
            final View[] pages = new View[fragments.length];

            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public boolean isViewFromObject(View v, Object o) {
                return v == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                if (pages[position] == null) {
                    pages[position] = fragments[position].performCreateView(ThemesActivity.this, container);
                }
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });

        tabs = new TextView[]{(TextView) findViewById(R.id.tab_first), (TextView) findViewById(R.id.tab_second)};
        for (int i = 0; i < tabs.length; i++) {
            final int page = i;
            tabs[i].setText(titles[i]);
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(page);
                }
            });
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        selectTab(0);
    }

    /**
     * Shows the tab of the current page fully, the other one dimmed.
     */
    void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setAlpha(i == position ? 1f : 0.5f);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
