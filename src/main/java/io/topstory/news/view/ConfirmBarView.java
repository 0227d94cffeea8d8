/*
 * Shows a promo's title and description in a bar with cancel and ok buttons, styled through the
 * night-mode color and drawable helpers. Cancel slides the bar down out of view with
 * animateVisibility(false). Ok detaches the bar from its parent and opens the promo link as a web
 * page. Both buttons record a questionnaire tracking event, and the bar consumes every touch so
 * taps never reach views behind it.
 */
package io.topstory.news.view;

import static io.topstory.news.helpers.NightModeUtils.getColor;
import static io.topstory.news.helpers.NightModeUtils.getDrawable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caribbean.util.ToastHelper;

import io.topstory.news.config.promo.PromoItem;
import io.topstory.news.util.FontHelper;
import io.topstory.news.util.FontType;
import io.topstory.news.util.NewsUtil;
import io.topstory.news.util.TrackHelper;
import ru.drataren.now.R;

public class ConfirmBarView extends LinearLayout implements View.OnClickListener{

    private PromoItem info;

    public ConfirmBarView(Context context, PromoItem info) {
        this(context, null, info);
    }

    public ConfirmBarView(Context context, AttributeSet attrs, PromoItem info) {
        this(context, attrs, 0, info);
    }

    public ConfirmBarView(Context context, AttributeSet attrs, int defStyle, PromoItem info) {
        super(context, attrs, defStyle);
        // info is stored before init runs because init reads it to fill the texts.
        this.info = info;
        init();
    }

    private void init() {
        // Inflates the layout into this view itself, so the findViewById lookups below search its
        // children.
        inflate(getContext(), R.layout.redux_confirm_bar, this);
        setBackgroundColor(getColor(getContext(), R.color.background_color));
        View divider = findViewById(R.id.bar_divider);
        divider.setBackgroundColor(getColor(getContext(), R.color.line_color));
        TextView titleView = (TextView) findViewById(R.id.title);
        FontHelper.applyFontType(getContext(), titleView, FontType.ROBOTO_MEDIUM);
        titleView.setTextColor(getColor(getContext(), R.color.title_text_color));
        TextView descriptionView = (TextView) findViewById(R.id.description);
        FontHelper.applyFontType(getContext(), descriptionView, FontType.ROBOTO_REGULAR);
        descriptionView.setTextColor(getColor(getContext(), R.color.description_text_color));
        // With a null promo, the title and description keep whatever text the layout defines, and
        // ok opens no page.
        if (info != null) {
            titleView.setText(info.getTitle());
            descriptionView.setText(info.getDescription());
        }
        TextView cancelBtn = (TextView) findViewById(R.id.cancel);
        TextView okBtn = (TextView) findViewById(R.id.ok);
        cancelBtn.setTextColor(getColor(getContext(), R.color.cancel_text_color));
        ToastHelper.setBackgroundDrawable(cancelBtn, getDrawable(getContext(), R.drawable.cancel_button));
        okBtn.setTextColor(getColor(getContext(), R.color.ok_text_color));
        ToastHelper.setBackgroundDrawable(okBtn, getDrawable(getContext(), R.drawable.ok_button));
        // Both buttons share this listener, and onClick tells them apart by view id.
        cancelBtn.setOnClickListener(this);
        okBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            animateVisibility(false);
            TrackHelper.trackUserQuestionnaire("cancel", null);
        } else if (id == R.id.ok) {
            // Removing the bar from its parent frees its space; GONE still hides it when there is
            // no parent.
            ViewGroup parentView = (ViewGroup) getParent();
            if (parentView != null) {
                parentView.removeView(this);
            }
            setVisibility(GONE);
            if (info != null) {
                NewsUtil.openWebPage(getContext(), info.getLink(), getContext().getString(R.string.page_app_version));
            }
            TrackHelper.trackUserQuestionnaire("ok", null);
        }
    }

    public void animateVisibility(boolean visible) {
        // The slide distance equals the bar height. With a 56 px bar, showing moves it from 56 px
        // below its place up to 0, and hiding moves it from 0 down to 56.
        int offset = getResources().getDimensionPixelSize(R.dimen.confirm_bar_height);
        float fromY = visible ? offset : 0;
        float toY = visible ? 0 : offset;
        TranslateAnimation animation = new TranslateAnimation(0, 0, fromY, toY);
        animation.setDuration(1000);
        animation.setAnimationListener(new ConfirmBarAnimationListener(this, visible));
        // Made visible first so the animation is drawn in both directions; what happens at the end
        // is left to ConfirmBarAnimationListener.
        setVisibility(VISIBLE);
        startAnimation(animation);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
