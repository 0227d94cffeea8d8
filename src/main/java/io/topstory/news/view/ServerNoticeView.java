/*
 * Notice banner with an icon, title, message and close button, inflated from a layout into this
 * RelativeLayout. Construction finds the child views, sets their fonts and wires the close button.
 * It then applies the theme colours and asks the status request singleton to check status, passing
 * a callback that holds this view. The message ends with a styled link phrase built by
 * setupNoticeText. applyTheme can be called again after a day/night change to recolour every part,
 * including the link. Closing hides the banner and reports a close event.
 */
package io.topstory.news.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caribbean.util.ThemeUtil;

import io.topstory.news.status.CheckStatusRequest;
import io.topstory.news.resources.ResourceIds;
import io.topstory.news.helpers.NightModeUtils;
import io.topstory.news.util.FontHelper;
import io.topstory.news.util.FontType;
import io.topstory.news.util.LegacyTracker;

public class ServerNoticeView extends RelativeLayout implements View.OnClickListener {

    private TextView contentView;
    private TextView titleView;
    private ImageView iconView;
    private ImageView closeView;

    /**
     * Only attribute-taking constructors exist, so the view can be created from XML but has no
     * code-only constructor.
     */
    public ServerNoticeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ServerNoticeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, ResourceIds.layout.main_badgenotice_view, this);
        iconView = (ImageView) findViewById(ResourceIds.id.notice_icon);
        titleView = (TextView) findViewById(ResourceIds.id.notice_title);
        contentView = (TextView) findViewById(ResourceIds.id.notice_content);
        closeView = (ImageView) findViewById(ResourceIds.id.notice_close);
        FontHelper.applyFontType(context, titleView, FontType.ROBOTO_MEDIUM);
        FontHelper.applyFontType(context, contentView, FontType.ROBOTO_REGULAR);
        closeView.setOnClickListener(this);
        // The child views must be looked up before applyTheme uses them, and theming runs before
        // the status check starts.
        applyTheme();
        loadNotice();
    }

    public void applyTheme() {
        Context context = getContext();

        setBackgroundColor(NightModeUtils.getColor(context, ResourceIds.color.badge_notice_background_color));
        iconView.setImageDrawable(NightModeUtils.getDrawable(context, ResourceIds.drawable.main_badge_notice_icon));
        // The close icon is picked by day or night mode, while the other colours and drawables are
        // resolved through NightModeUtils.
        closeView.setImageDrawable(NightModeUtils.getDrawable(context, (ThemeUtil.isDayMode(context) ? ResourceIds.drawable.notice_day_close : ResourceIds.drawable.notice_night_close)));
        titleView.setTextColor(NightModeUtils.getColor(context, ResourceIds.color.badge_notice_title_color));
        contentView.setTextColor(NightModeUtils.getColor(context, ResourceIds.color.badge_notice_content_color));

        // The message is rebuilt on every theme change because the link colour is baked into its
        // span.
        setupNoticeText();
    }

    private void setupNoticeText() {
        String linkText = getResources().getString(ResourceIds.string.no_network_link);
        String originText = getResources().getString(ResourceIds.string.no_network_content) + "  " + linkText;
        Spannable spannable = new SpannableString(originText);
        // The spans cover exactly the link phrase at the end: a 10-character message, two spaces
        // and a 5-character link give length 17 and the range 12 to 17.
        int linkStartIndex = spannable.length() - linkText.length();
        int spanLength = spannable.length();
        int textSize = getResources().getDimensionPixelSize(ResourceIds.dimen.notice_link_text_size);
        // Inclusive-inclusive flags make text inserted at either edge of the range take the same
        // styling.
        spannable.setSpan(new AbsoluteSizeSpan(textSize), linkStartIndex, spanLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(new UnderlineSpan(), linkStartIndex, spanLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ExternalLinkSpan(this, linkText), linkStartIndex, spanLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(NightModeUtils.getColor(getContext(), ResourceIds.color.badge_notice_content_link_color)), linkStartIndex, spanLength, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        contentView.setText(spannable);
        // LinkMovementMethod passes taps on the text to any ClickableSpan in it; without it a
        // clickable link span would not respond.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.id.notice_close) {
            setVisibility(GONE);
            // The close is reported through the tracker's error call with the label close and no
            // extra value.
            LegacyTracker.trackError("close", null);
        }
    }

    private void loadNotice() {
        CheckStatusRequest.getInstance().checkStatus(new ServerNoticeCallback(this));
    }
}
