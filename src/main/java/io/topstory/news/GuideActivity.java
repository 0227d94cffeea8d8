/*
 * Runs the first-launch guide: a pager of pages built from parallel resource arrays, with a row of
 * dot indicators. shouldShowGuide reads the "show_guide" preference, which defaults to true, and
 * markGuideShown stores false. initGuide has to call setupIndicators first, because it loads the
 * typed arrays and pageCount that setupPages reads; after that the arrays are recycled and the
 * guide is marked shown. The last page's start button and the back key both open MainActivity. In
 * right-to-left layouts the pages are reversed and selectPage mirrors pager positions back to
 * indicator order.
 */
package io.topstory.news;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caribbean.util.ConfigStore;
import com.caribbean.util.LayoutUtil;

import io.topstory.news.helpers.NightModeUtils;
import io.topstory.news.util.FontHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.drataren.now.R;

public class GuideActivity extends BaseActionBarActivity {

    private ImageView[] indicators;

    private ViewPager viewPager;
    private TypedArray iconArray;
    private TypedArray titleColors;
    private TypedArray descColors;

    /**
     * Index in indicator order, not pager order, of the dot now selected.
     */
    private int currentPage;
    /**
     * Taken from the image array length; the title and description arrays must have the same
     * length.
     */
    private int pageCount;

    private LinearLayout indicatorContainer;

    private OnClickListener finishClickListener = new GuideClickListener(this);

    private OnPageChangeListener pageChangeListener = new GuidePageChangeListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_pager_main);
        initGuide();
    }

    @Override
    public boolean forcePortrait() {
        return true;
    }

    public static boolean shouldShowGuide(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getBoolean("show_guide", true);
    }

    public static void markGuideShown(Context context) {
        Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Writes false so later launches skip the guide.
        ConfigStore.getInstance().apply(edit.putBoolean("show_guide", false));
    }

    private void initGuide() {
        setupIndicators();
        setupPages();
        // The arrays are recycled after setupPages has read them and must not be used afterwards;
        // selectPage does not read them.
        iconArray.recycle();
        titleColors.recycle();
        descColors.recycle();
        // The guide counts as shown as soon as it is created, even if the user leaves early or the
        // arrays do not match.
        markGuideShown(this);
    }

    // set each page
    private void setupPages() {
        viewPager = (ViewPager)findViewById(R.id.guide_pager_main);
        LayoutInflater inflater = LayoutInflater.from(this);
        List<View> pages = new ArrayList<View>(pageCount);
        String[] titles = getResources().getStringArray(R.array.guide_title);
        String[] descs = getResources().getStringArray(R.array.guide_desc);
        // If the arrays differ in length, the guide is skipped and no pages are built; initGuide
        // still marks it shown.
        if (titles.length != pageCount || descs.length != pageCount) {
            goToMain();
            return;
        }

        for (int i = 0; i < pageCount; i++) {
            // Inflated against the pager for layout params but not attached; the adapter adds the
            // page.
            View page = inflater.inflate(R.layout.guide_page, viewPager, false);
            ImageView image = (ImageView)page.findViewById(R.id.guide_image);
            // A missing entry resolves to resource id 0.
            image.setImageResource(iconArray.getResourceId(i, 0));

            TextView title = (TextView)page.findViewById(R.id.guide_title);
            title.setText(titles[i]);
            title.setTextColor(NightModeUtils.getColor(this, titleColors.getResourceId(i, 0)));
            FontHelper.applyDefaultFont(this, title);

            TextView desc = (TextView)page.findViewById(R.id.guide_desc);
            desc.setText(descs[i]);
            desc.setTextColor(NightModeUtils.getColor(this, descColors.getResourceId(i, 0)));
            FontHelper.applyDefaultFont(this, desc);

            TextView startButton = (TextView)page.findViewById(R.id.guide_start);
            // Only the last page shows the start button, tinted with that page's title color.
            if (i != pageCount - 1) {
                startButton.setVisibility(View.GONE);
            } else { // set button at the last page
                startButton.setVisibility(View.VISIBLE);
                startButton.setOnClickListener(finishClickListener);
                startButton.setTextColor(NightModeUtils.getColor(this, titleColors.getResourceId(i, 0)));
            }
            pages.add(page);
        }

        // In RTL layouts the list is reversed so logical page 0 is the last pager item, and the
        // pager starts there. With 3 pages, the first page sits at position 2.
        boolean layoutRtl = LayoutUtil.isRtl(this);
        if (layoutRtl) {
            Collections.reverse(pages);
        }

        viewPager.setAdapter(new ViewPagerAdapter(pages));
        viewPager.setOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(layoutRtl ? pageCount - 1 : 0);
    }

    private void setupIndicators() {
        iconArray = getResources().obtainTypedArray(R.array.guide_images);
        titleColors = getResources().obtainTypedArray(R.array.guide_titles_colors);
        descColors = getResources().obtainTypedArray(R.array.guide_desc_colors);
        pageCount = iconArray.length();

        indicatorContainer = (LinearLayout)findViewById(R.id.guide_indicator);
        indicators = new ImageView[pageCount];
        // One params object with horizontal margins is shared by every indicator.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = getResources().getDimensionPixelSize(R.dimen.guide_indicator_margin);
        params.setMargins(margin, 0, margin, 0);
        for (int i = 0; i < pageCount; i++) {
            ImageView indicator = new ImageView(this);
            indicator.setBackgroundResource(R.drawable.guide_indicator_drawable);
            indicator.setLayoutParams(params);
            indicators[i] = indicator;
            indicatorContainer.addView(indicators[i]);
        }
        // Indicators are in logical order, and the first dot starts selected.
        currentPage = 0;
        indicators[currentPage].setSelected(true);
    }

    /**
     * Converts a pager position back to indicator order in RTL: with 3 pages, position 2 maps to
     * 0. Out-of-range or unchanged pages are ignored.
     */
    final void selectPage(int page) {
        if (LayoutUtil.isRtl(this)) {
            page = pageCount - 1 - page;
        }
        if (page >= 0 && page < pageCount && currentPage != page) {
            indicators[currentPage].setSelected(false);
            indicators[page].setSelected(true);
            currentPage = page;
        }
    }

    @Override
    public void onBackPressed() {
        goToMain();
    }

    /**
     * Copies the incoming intent so its extras reach MainActivity, plays the guide transition, and
     * finishes so the guide leaves the back stack.
     */
    final void goToMain() {
        Intent intent = new Intent(getIntent());
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.guide_in, R.anim.guide_out);
        finish();
    }
}
