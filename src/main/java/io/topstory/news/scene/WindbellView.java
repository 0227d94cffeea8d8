/*
 * A pull-down panel whose container slides by changing its top margin between hiddenMargin, fully
 * above the view, and 0, fully open, with a bell body hanging below that can be dragged, bounced
 * and swapped. Touches on the handle area drive onTouch, which drags the margin and on release
 * calls animateTo. animateTo animates the margin through MarginUpdateListener and
 * MarginAnimatorListener, which then bounce the bell and update the dim overlay through
 * setVisible. Geometry fields stay unset until the posted LayoutInitRunnable runs; onTouch,
 * animateTo and showContent return early while layoutParams is null.
 */
package io.topstory.news.scene;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.caribbean.util.DisplayManager;

import io.topstory.news.FlipAnimation;
import io.topstory.news.helpers.NightModeUtils;
import io.topstory.news.util.TrackHelper;

import java.util.Random;

public class WindbellView extends FrameLayout implements View.OnClickListener, View.OnTouchListener {
    FrameLayout bellContainer;
    View bellBody;
    FrameLayout.LayoutParams layoutParams;
    private View touchArea;
    private float touchStartY;
    private float maxMove;
    boolean overscrolled;
    WindbellListener listener;
    ImageView bellImage;
    ImageView hintImage;
    /**
     * Negative top margin that puts the container entirely above this view; LayoutInitRunnable
     * sets it from the container height.
     */
    int hiddenMargin;
    boolean animating;
    /**
     * Upward bell translation of a third of its height, the raised rest position while the panel
     * is open.
     */
    int hiddenOffset;
    private View handleView;
    /**
     * Used as the start value of each new overlay fade.
     */
    int shadowAlpha;
    private View overlay;
    private ValueAnimator visibilityAnimator;
    private boolean visible;
    /**
     * Start times of running show and hide fades, 0 when none runs; showContent uses them to skip
     * a repeat within 300 ms.
     */
    long showStartTime;
    long hideStartTime;
    /**
     * Tap tolerances in pixels: a container height / 180 for margin moves and a bell height / 60
     * for translation.
     */
    float moveThreshold;
    float overscrollThreshold;
    /**
     * Bell images picked by setBellImage and by the random index in playShakeAnimation; there are
     * six entries, so valid indexes are 0 to 5.
     */
    public static final int[] frameIds = new int[]{2130837849, 2130837853,
        2130837852, 2130837850, 2130837851,
        2130837854};
    int imageResId;
    /**
     * Rest position the current gesture started from, chosen on ACTION_DOWN.
     */
    private int targetMargin;
    private AnimatorListenerAdapter endListener;

    public WindbellView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        imageResId = 2130837798;
        endListener = new StartAnimationListener(this);

        initViews();
    }

    /**
     * index must be 0 to 5. When the bell is showing and the panel is not fully open (layout not
     * yet set up counts as not open), the image is not set here and a shake is scheduled 2 s later
     * instead; otherwise the image is swapped at once.
     */
    public void setBellImage(int index) {
        imageResId = frameIds[index];
        if (bellBody.getVisibility() == View.VISIBLE && (layoutParams == null || layoutParams.topMargin != 0)) {
            postDelayed(new ShowWindbellRunnable(this), 2000);
        } else {
            bellImage.setImageDrawable(NightModeUtils.getDrawable(getContext(), imageResId));
        }
    }

    public void setListener(WindbellListener listener) {
        this.listener = listener;
    }

    public WindbellView(Context context) {
        this(context, null);
    }

    public WindbellView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initViews() {
        inflate(getContext(), 2130903182, this);
        bellContainer = (FrameLayout) findViewById(2131624400);
        bellBody = findViewById(2131624399);
        bellImage = (ImageView) findViewById(2131624403);
        touchArea = findViewById(2131624402);
        handleView = findViewById(2131624401);
        hintImage = (ImageView) findViewById(2131624404);

        overlay = new View(getContext());

        touchArea.setClickable(true);
        touchArea.setOnTouchListener(this);
        bellContainer.setOnClickListener(this);
        // The container height is 0.876 of the screen width; geometry that needs measured heights
        // is deferred to LayoutInitRunnable, which is posted so it runs after layout.
        bellContainer.getLayoutParams().height = (int) (DisplayManager.screenWidthPixel(getContext()) * 0.876f);
        post(new LayoutInitRunnable(this));

        showHintOnce();
        refreshViews();
    }

    /**
     * Reloads the handle and bell drawables through NightModeUtils and sizes the handle to its
     * drawable's intrinsic width.
     */
    public void refreshViews() {
        Drawable drawable = NightModeUtils.getDrawable(getContext(), 2130838079);
        handleView.getLayoutParams().width = drawable.getIntrinsicWidth();
        handleView.setBackgroundDrawable(drawable);
        bellImage.setImageDrawable(NightModeUtils.getDrawable(getContext(), imageResId));
    }

    public void addContent(View v) {
        bellContainer.addView(v);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (layoutParams == null) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = event.getY();
                maxMove = 0;
                // Margins above hiddenMargin / 3 (less than a third hidden, e.g. above -300 for
                // -900) count as starting open; anything else counts as collapsed.
                targetMargin = layoutParams.topMargin > hiddenMargin / 3 ? 0 : hiddenMargin;
                break;
            case MotionEvent.ACTION_MOVE:
                // delta is measured from the ACTION_DOWN position, not from the previous move
                // event.
                int delta = (int) (event.getY() - touchStartY);
                maxMove = Math.max(Math.abs(delta), maxMove);

                // While fully open, a downward drag first lowers the raised bell toward
                // translation 0 and sets overscrolled once it would pass 0; otherwise the drag
                // moves the margin, clamped between hiddenMargin and 0.
                if (layoutParams.topMargin == 0 && delta > 0 && bellBody.getTranslationY() < 0) {
                    float offset = delta + bellBody.getTranslationY();
                    overscrolled = offset >= 0;
                    bellBody.setTranslationY(Math.min(0, offset));
                } else {
                    int newTopMargin = delta + layoutParams.topMargin;
                    newTopMargin = Math.max(hiddenMargin, newTopMargin);
                    layoutParams.topMargin = Math.min(0, newTopMargin);
                }
                requestLayout();
                break;
            case MotionEvent.ACTION_UP:
                int targetTop;
                float translationY = bellBody.getTranslationY();
                // A tap close to a rest position toggles the bell; anything else is treated as a swipe
                if (maxMove < moveThreshold
                    && (layoutParams.topMargin - hiddenMargin < moveThreshold
                        || -layoutParams.topMargin < moveThreshold)
                    && (-translationY < overscrollThreshold || translationY - hiddenOffset < overscrollThreshold)) {
                    // On a tap, a panel less than a third hidden collapses; otherwise it opens and
                    // the entry is tracked.
                    if (layoutParams.topMargin >= hiddenMargin / 3) {
                        targetTop = hiddenMargin;
                    } else {
                        targetTop = 0;
                        TrackHelper.trackSceneNews("enter_scene", "click");
                    }
                } else {
                    // On a swipe, if the margin ended within a third of the container height of
                    // the starting rest position, it snaps back; otherwise hiddenMargin -
                    // targetMargin gives the other rest position. With hiddenMargin -900 and a
                    // start at 0, ending at -200 returns to 0, while ending at -400 gives -900.
                    if (Math.abs(layoutParams.topMargin - targetMargin) < -hiddenMargin / 3) {
                        targetTop = targetMargin;
                    } else {
                        targetTop = hiddenMargin - targetMargin;
                    }
                    if (0 == targetTop) {
                        TrackHelper.trackSceneNews("enter_scene", "swipe_down");
                    }
                }
                animateTo(targetTop);
                setVisible(targetTop > hiddenMargin / 3);
                break;
        }
        // Returning false leaves the event to the touched view's own handling.
        return false;
    }

    /**
     * Slides the panel to targetTop over 300 ms by animating topMargin; when it is already there,
     * it skips the slide and only bounces the bell, which MarginAnimatorListener does after a
     * slide.
     */
    void animateTo(int targetTop) {
        if (layoutParams == null) return;

        if (layoutParams.topMargin == targetTop) {
            animateBell();
        } else {
            ValueAnimator swipeAnimator = ValueAnimator.ofInt(layoutParams.topMargin, targetTop);
            swipeAnimator.setDuration(300);
            swipeAnimator.addUpdateListener(new MarginUpdateListener(this));
            swipeAnimator.addListener(new MarginAnimatorListener(this, targetTop));
            swipeAnimator.start();
        }
    }

    public void showDelayed(long delay) {
        // Shows the bell now if the panel is collapsed, and posts WindbellResetTask to run after
        // delay ms.
        postDelayed(new WindbellResetTask(this), delay);
        showContent(true);
    }

    @Override
    public void onClick(View v) {
        if (v == overlay) {
            animateTo(hiddenMargin);
        }
    }

    public boolean isExpanded() {
        return layoutParams != null && layoutParams.topMargin == 0;
    }

    /**
     * Returns true only when it started collapsing a fully open panel.
     */
    public boolean hideIfExpanded() {
        if (isExpanded()) {
            animateTo(hiddenMargin);
            return true;
        } else {
            return false;
        }
    }

    /**
     * When collapsed, the bell jumps up by a third of its height from its current translation and
     * drops back to 0, taking 300 ms each way; in any other position, it rises to hiddenOffset and
     * stays there. endListener is attached in both cases.
     */
    final void animateBell() {
        float holder = bellBody.getTranslationY();

        if (layoutParams.topMargin == hiddenMargin) {
            ObjectAnimator animatorDown = ObjectAnimator.ofFloat(bellBody, "translationY", holder, holder + hiddenOffset);
            animatorDown.setDuration(300);

            ObjectAnimator animatorUp = ObjectAnimator.ofFloat(bellBody, "translationY", holder + hiddenOffset, 0);
            animatorUp.setDuration(300);

            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playSequentially(animatorDown, animatorUp);
            animatorSet.addListener(endListener);
            animatorSet.start();
        } else {
            ObjectAnimator animator = ObjectAnimator.ofFloat(bellBody, "translationY", holder, hiddenOffset);
            animator.setDuration(300);
            animator.addListener(endListener);
            animator.start();
        }
    }

    public void setVisible(boolean visible) {
        if (visible) {
            hideHint();
        }
        // A fade runs only when the state actually changes, and any running fade is cancelled
        // first so that two do not fight.
        if (this.visible ^ visible) {
            if (visibilityAnimator != null) {
                visibilityAnimator.cancel();
            }
            // createVisibilityAnimator reads the old value of visible, so the field must be
            // updated only after the animator is built.
            visibilityAnimator = createVisibilityAnimator();
            visibilityAnimator.start();

            this.visible = visible;
        }
        updateOverlay(visible);
    }

    private ValueAnimator createVisibilityAnimator() {
        // visible still holds the previous state here: previously hidden fades toward 255 * 7 / 10
        // = 178, previously visible fades to 0.
        int destAlpha = visible ? 0 : 255 * 7 / 10;
        ValueAnimator animator = ValueAnimator.ofInt(shadowAlpha, destAlpha);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(300);
        animator.addUpdateListener(new BackgroundFadeListener(this, destAlpha));

        return animator;
    }

    /**
     * Adds the full-size overlay at index 0, behind the other children, so taps outside the panel
     * reach onClick and collapse it; the parent checks let repeated calls add or remove it only
     * once.
     */
    final void updateOverlay(boolean isVisible) {
        if (isVisible) {
            if (overlay.getParent() == null) {
                addView(overlay, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                overlay.setOnClickListener(this);
            }
        } else {
            if (overlay.getParent() != null) {
                removeView(overlay);
            }
        }
    }

    /**
     * Shakes the bell from an animation resource, then after a 1000 ms offset flips the handle
     * area twice, 400 ms each. The flip direction comes from the parity of a random frame index,
     * which ImageSwitchCallback receives; animating is raised before the flip starts.
     */
    final void playShakeAnimation() {
        bellBody.startAnimation(AnimationUtils.loadAnimation(getContext(), 2130968600));

        int index = new Random().nextInt(frameIds.length);
        FlipAnimation animation = new FlipAnimation(touchArea.getWidth() / 2, -touchArea.getHeight() / 2, index % 2 == 0);
        animation.setDuration(400);
        animation.setRepeatCount(1);
        animation.setStartOffset(1000);
        animating = true;
        animation.setListener(new ImageSwitchCallback(this, index));
        touchArea.startAnimation(animation);
    }

    private void showHintOnce() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Shown only until hideHint sets has_show_scene; after 2 s the hint view is handed to
        // AnimationStartTask.
        if (!preferences.getBoolean("has_show_scene", false)) {

            hintImage.setImageResource(2130838078);
            hintImage.setVisibility(VISIBLE);
            hintImage.postDelayed(new AnimationStartTask(this), 2000);
        }
    }

    /**
     * Runs once, because hintImage is nulled after hiding and later calls skip it; the stored
     * preference stops showHintOnce from showing the hint again. The cast requires the hint to
     * hold an AnimationDrawable.
     */
    private void hideHint() {
        if (hintImage != null) {
            AnimationDrawable drawable = (AnimationDrawable) hintImage.getDrawable();
            drawable.stop();
            hintImage.setVisibility(GONE);
            hintImage = null;

            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            preferences.edit().putBoolean("has_show_scene", true).commit();
        }
    }

    /**
     * Fades the bell in or out only while the panel is fully collapsed, and only when the bell is
     * not already in that state and no fade in the same direction started in the last 300 ms.
     */
    public void showContent(boolean visible) {
        if (layoutParams == null || layoutParams.topMargin != hiddenMargin) {
            return;
        }
        if (visible) {
            if (!bellBody.isShown() && System.currentTimeMillis() - showStartTime > 300) {
                playFadeSlide(true);
            }
        } else {
            if (bellBody.isShown() && System.currentTimeMillis() - hideStartTime > 300) {
                playFadeSlide(false);
            }
        }
    }

    /**
     * Combines a 300 ms fade with a slide down from one bell height above its place, or back up to
     * it, under one shared interpolator; any running animation is cleared and the image refreshed
     * first. WindbellAnimationListener sets the final visibility.
     */
    private void playFadeSlide(boolean isShow) {
        AnimationSet animationSet = new AnimationSet(true);
        Animation alpha = isShow ? new AlphaAnimation(0, 1f) : new AlphaAnimation(1f, 0);
        alpha.setDuration(300);
        animationSet.addAnimation(alpha);

        Animation translate = isShow ? new TranslateAnimation(0, 0, -bellBody.getHeight(), 0) : new TranslateAnimation(0, 0, 0, -bellBody.getHeight());
        translate.setDuration(300);
        animationSet.addAnimation(translate);
        animationSet.setAnimationListener(new WindbellAnimationListener(this, isShow));

        bellBody.clearAnimation();
        bellImage.setImageDrawable(NightModeUtils.getDrawable(getContext(), imageResId));
        bellBody.startAnimation(animationSet);
    }
}
