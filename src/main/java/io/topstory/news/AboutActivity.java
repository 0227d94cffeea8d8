package io.topstory.news;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.topstory.news.helpers.NightModeUtils;
import io.topstory.news.util.FontHelper;
import io.topstory.news.util.ParsePushUtil;

import com.caribbean.util.DrawableUtil;
import com.caribbean.util.ToastHelper;

import ru.drataren.now.R;

public class AboutActivity extends BaseActionBarActivity implements View.OnClickListener {

    /**
     * Sliding window of the last five logo tap times in uptime milliseconds, with the oldest at
     * index 0. It is set to null once the test push group is enabled, so later taps do nothing.
     */
    private long[] clickTimes = new long[5];

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);
        initViews();
    }

    private void initViews() {
        ImageView backView = (ImageView) findViewById(R.id.btn_back);
        backView.setImageDrawable(DrawableUtil.wrap(NightModeUtils.getDrawable(this, R.drawable.bg_btn_back), true));
        backView.setOnClickListener(this);

        TextView title = (TextView) findViewById(R.id.tv_title);
        FontHelper.applyDefaultFont(this, title);
        title.setText(R.string.detail_title_about);
        title.setTypeface(title.getTypeface(), Typeface.BOLD);
        title.setTextColor(NightModeUtils.getColor(this, R.color.night_title_text));
        findViewById(R.id.bg_content).setBackgroundColor(NightModeUtils.getColor(this, R.color.night_line));
        findViewById(R.id.bottom_line).setBackgroundColor(NightModeUtils.getColor(this, R.color.night_shadow_down));
        findViewById(R.id.bottom_line_2).setBackgroundColor(NightModeUtils.getColor(this, R.color.night_item_line));

        ImageView logo = (ImageView) findViewById(R.id.iv_logo);
        ToastHelper.setImageDrawable(logo, NightModeUtils.getDrawable(this, R.drawable.ic_launcher));
        logo.setOnClickListener(this);

        TextView name = (TextView) findViewById(R.id.tv_name);
        name.setTextColor(NightModeUtils.getColor(this, R.color.night_text));
        TextView slogan = (TextView) findViewById(R.id.tv_slogan);
        slogan.setTextColor(NightModeUtils.getColor(this, R.color.night_time_text));

        TextView version = (TextView) findViewById(R.id.tv_version);
        version.setText(getString(R.string.about_activity_version_name, AppInfo.getInstance().getVersionName()));
        version.setTextColor(NightModeUtils.getColor(this, R.color.night_time_text));

        int linkColor = NightModeUtils.getColor(this, R.color.night_download_end);

        TextView officialSite = (TextView) findViewById(R.id.tv_official_site);
        officialSite.setTextColor(linkColor);
        officialSite.setOnClickListener(this);

        TextView privacy = (TextView) findViewById(R.id.tv_privacy);
        privacy.setTextColor(linkColor);
        privacy.setOnClickListener(this);

        findViewById(R.id.tv_divider).setBackgroundColor(NightModeUtils.getColor(this, R.color.night_item_line));

        // When the resource flag turns it off for this build, the whole official-site section is
        // hidden, not just the link.
        if (!getResources().getBoolean(R.bool.show_about_officialsite)) {
            findViewById(R.id.officialsite_section).setVisibility(View.GONE);
        }

        TextView copyright = (TextView) findViewById(R.id.tv_copyright);
        copyright.setTextColor(NightModeUtils.getColor(this, R.color.night_time_text));
        String termsText = getString(R.string.settings_page_terms);
        String mainText = getString(R.string.about_page_copyright, termsText);
        // The span covers the last termsText.length() characters, so the about_page_copyright
        // format must put its terms placeholder at the very end; otherwise the link lands on the
        // wrong text.
        SpannableStringBuilder ssb = new SpannableStringBuilder(mainText);
        ssb.setSpan(new AgreementSpan(this, termsText, linkColor), mainText.length() - termsText.length(), mainText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        copyright.setText(ssb);
        // Without LinkMovementMethod the TextView does not pass taps to the AgreementSpan, so the
        // terms link would not respond.
        copyright.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
            // Uses no enter animation and a slide-out to the right; onBackPressed repeats the same
            // pair so both exits look alike.
            overridePendingTransition(0, R.anim.abc_slide_out_right);
        } else if (id == R.id.tv_privacy) {
            openUrl(getString(R.string.csr_privacy_link));
        } else if (id == R.id.tv_official_site) {
            openUrl(getString(R.string.settings_page_about_officialsite_url));
        } else if (id == R.id.iv_logo) {
            handleRapidClicks();
        }
    }

    /**
     * Calls startActivity without first checking that any installed app handles ACTION_VIEW for
     * the URL.
     */
    private void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.abc_slide_out_right);
    }

    // Five taps on the logo within 500 ms enable the test push group once
    private void handleRapidClicks() {
        if (clickTimes == null) {
            return;
        }

        // Shifts every stored time one slot left, dropping the oldest, then stores the new tap at
        // the end. Example: taps at 1000, 1100, 1200, 1300 and 1400 leave clickTimes[0] = 1000,
        // and 1000 >= 1400 - 500 = 900, so the group is enabled. If the first tap were at 800,
        // then 800 < 900 and nothing happens.
        System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);
        long now = SystemClock.uptimeMillis();
        clickTimes[clickTimes.length - 1] = now;
        if (clickTimes[0] >= now - 500) {
            ParsePushUtil.enableTestPushGroup(this);
            clickTimes = null;
        }
    }
}
