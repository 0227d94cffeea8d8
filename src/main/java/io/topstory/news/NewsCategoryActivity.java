/*
 * Shows the news categories as a list in their own screen, titled with the category at the
 * incoming "position" extra. Tapping a row finishes with RESULT_OK and that row's position, which
 * NewsFragment uses to switch pages; back, from the key or the arrow, finishes without setting a
 * result. Ten rapid taps on the toolbar enable test mode and the test push group.
 */
package io.topstory.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import io.topstory.news.data.NewsTab;
import io.topstory.news.helpers.NightModeUtils;
import io.topstory.news.util.FontHelper;
import io.topstory.news.util.ParsePushUtil;
import io.topstory.news.util.TestModeUtil;
import io.topstory.news.util.TrackHelper;

import java.util.List;

import ru.drataren.now.R;

public class NewsCategoryActivity extends BaseActionBarActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private ListView categoryList;
    private View toolbar;
    private ImageView backButton;
    private TextView titleView;

    List<NewsTab> categories;
    int selectedPosition;

    private long lastClickTime;
    private int clickCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        setupViews();
    }

    private void setupViews() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setOnClickListener(this);

        backButton = (ImageView) findViewById(R.id.back_button);
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.title);
        FontHelper.applyDefaultFont(this, titleView);
        FontHelper.applyBoldStyle(titleView);

        // Defaults to 0 when the caller passes no position.
        selectedPosition = getIntent().getIntExtra("position", 0);

        categories = NewsTabManager.getInstance().getTabs();
        // With no tabs loaded the screen closes at once and returns before the list, title and
        // theme are set up.
        if (categories.size() == 0) {
            finish();
            return;
        }

        titleView.setText(categories.get(selectedPosition).name);

        categoryList = (ListView) findViewById(R.id.category_list);
        categoryList.setAdapter(new NewsCategoryAdapter(this));
        categoryList.setOnItemClickListener(this);

        applyTheme();
    }

    public void applyTheme() {
        toolbar.setBackgroundColor(NightModeUtils.getColor(this, R.color.colorPrimary));
        backButton.setImageDrawable(NightModeUtils.getDrawable(this, R.drawable.ic_arrow_back_white_24dp));
        titleView.setTextColor(NightModeUtils.getColor(this, R.color.title_text_color));
    }

    @Override
    public void onBackPressed() {
        // -1 means "no selection": no result is set, so the caller receives Android's default
        // RESULT_CANCELED.
        finishWithResult(-1);
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            onBackPressed();
        } else if (view == toolbar) {
            handleSecretTap();
        }

    }

    /**
     * Only a real position is put into the result intent. Calling overridePendingTransition right
     * after finish gives this screen a slide-down exit and no enter animation for the screen
     * below.
     */
    private void finishWithResult(int position) {
        if (position != -1) {
            Intent data = new Intent();
            data.putExtra("position", position);
            setResult(RESULT_OK, data);
        }
        finish();
        overridePendingTransition(0, R.anim.slide_out_down);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped row's position is returned as is.
        finishWithResult(position);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackHelper.trackScreen("CategoryList");
    }

    // Ten taps with less than 200 ms between them switch on test mode
    private void handleSecretTap() {
        long currentTime = System.currentTimeMillis();
        // A gap over 200 ms restarts the count at 1. The action fires only when the count equals
        // exactly 10, so further quick taps (11, 12, …) do not fire it again.
        if (currentTime - lastClickTime > 200L) {
            clickCount = 1;
        } else {
            ++clickCount;
        }
        lastClickTime = currentTime;

        if (clickCount == 10) {
            TestModeUtil.enableTestMode(this);
            ParsePushUtil.enableTestPushGroup(this);
        }
    }
}
