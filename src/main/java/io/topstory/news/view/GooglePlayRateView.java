/*
 * Inflates the rate bar, colors it and its two buttons for the current day or night theme, and
 * handles their clicks itself. show makes the bar visible with an optional slide-in. Both buttons
 * log a rate_guide event carrying RateHelper's shown count before dismiss removes the bar from its
 * parent.
 */
package io.topstory.news.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.caribbean.util.ToastHelper;

import io.topstory.news.helpers.NightModeUtils;
import io.topstory.news.util.FeedbackHelper;
import io.topstory.news.util.FontHelper;
import io.topstory.news.util.RateHelper;
import io.topstory.news.util.TrackHelper;

import ru.drataren.now.R;

/**
 * The "rate us" bar RateHelper puts at the bottom of the main screen. OK opens the app's store
 * page and stops the prompt for good; either button takes the bar away.
 */
public class GooglePlayRateView extends FrameLayout implements View.OnClickListener {

    public GooglePlayRateView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.google_play_rate_view, this);
        setBackgroundColor(NightModeUtils.getColor(context, R.color.background_color));

        TextView title = (TextView) findViewById(R.id.rate_title);
        FontHelper.applyDefaultFont(context, title);
        title.setTextColor(NightModeUtils.getColor(context, R.color.title_text_color));

        TextView okButton = (TextView) findViewById(R.id.rate_ok);
        okButton.setTextColor(NightModeUtils.getColor(context, R.color.ok_text_color));
        ToastHelper.setBackground(okButton, NightModeUtils.getDrawable(context, R.drawable.ok_button));
        okButton.setOnClickListener(this);

        TextView cancelButton = (TextView) findViewById(R.id.rate_cancel);
        cancelButton.setTextColor(NightModeUtils.getColor(context, R.color.cancel_text_color));
        ToastHelper.setBackground(cancelButton, NightModeUtils.getDrawable(context, R.drawable.cancel_button));
        cancelButton.setOnClickListener(this);
    }

    /**
     * With animate set, the bar slides up from below its own bottom edge.
     */
    public void show(boolean animate) {
        // Made visible before the animation starts, because a view animation only moves what is
        // drawn and would not reveal a GONE bar.
        setVisibility(VISIBLE);
        if (animate) {
            // The y offset runs from 1 to 0 of the bar's own height: a 120 px bar starts 120 px
            // lower and ends in place over 500 ms.
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            animation.setDuration(500);
            startAnimation(animation);
        }
    }

    /**
     * Takes the bar off its parent, so it is gone for this screen.
     */
    public void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        // A bar that was already removed has no parent, so a second dismiss only sets GONE.
        if (parent != null) {
            parent.removeView(this);
        }
        setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rate_ok) {
            // OK records the click with RateHelper before opening the store page, then logs and
            // dismisses the same way cancel does.
            RateHelper.markOkClicked();
            FeedbackHelper.rateApp(getContext());
            TrackHelper.trackRateGuide("click", "ok", RateHelper.getShowedCount());
            dismiss();
        } else if (id == R.id.rate_cancel) {
            TrackHelper.trackRateGuide("click", "cancel", RateHelper.getShowedCount());
            dismiss();
        }
    }
}
