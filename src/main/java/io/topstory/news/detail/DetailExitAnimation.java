/*
 * Builds an overlay placed behind the detail content, showing a blurred, slightly shrunk
 * screenshot under a dim layer, and slides the content view off to the right. applyProgress maps a
 * 0 to 1 value to scale, dim alpha and blur radius, so that at 1 the screenshot is full size,
 * undimmed and unblurred. start runs the exit once, pairing the slide with a 0 to 1 value animator
 * whose listeners receive each step. The screenshot comes from a cache keyed by the news key and
 * is fetched lazily until available.
 */
package io.topstory.news.detail;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.caribbean.util.Log;

import io.topstory.news.detail.launch.ScreenshotCache;
import io.topstory.news.util.BlurUtil;

import ru.drataren.now.R;

public class DetailExitAnimation {
	AnimationFinishCallback listener;

	private Context context;
	private ViewGroup container;
	private View contentView;
	private View dimView;
	private ImageView blurImageView;
	/**
	 * Guards start, so an instance runs its exit only once.
	 */
	private boolean started = false;
	private Bitmap blurredBitmap;
	private View overlayView;
	/**
	 * 蒙板颜色
	 **/
	private int scrimColor;
	/**
	 * Last applied radius. It starts at 6, which equals blurRadiusFor(0), so applyProgress(0) does
	 * not blur a second time.
	 */
	private int blurRadius;
	/**
	 * 新闻Id
	 **/
	private String newsKey;

	/**
	 * The overlay is inflated without being attached and is preset to the progress-0 look: scale
	 * 0.97 and dim alpha 0.8.
	 */
	public DetailExitAnimation(Context context, ViewGroup container, View contentView, int scrimColor, String newsKey,
			AnimationFinishCallback finishCallback) {
		this.context = context;
		this.container = container;
		this.contentView = contentView;
		this.scrimColor = scrimColor;
		this.newsKey = newsKey;
		listener = finishCallback;
		blurRadius = 6;

		LayoutInflater lifr = LayoutInflater.from(context);
		overlayView = lifr.inflate(R.layout.layout_detail_overlay, container, false);
		blurImageView = (ImageView) overlayView.findViewById(R.id.content);
		dimView = overlayView.findViewById(R.id.scrim);
		blurImageView.setScaleX(0.97F);
		blurImageView.setScaleY(0.97F);
		dimView.setAlpha(0.8F);
		prepareBlur();
	}

	public void start() {
		if (started) {
			return;
		}

		started = true;

		// The overlay is attached before the first step, so the blurred screenshot already sits
		// under the content when it starts to move.
		attachOverlay();
		prepareBlur();
		applyProgress(0.0F);

		// Post an animation to finish the exit.
		Animator alphaAnim = createFadeAnimator(0.0f, 1.0f, 0, 333);
		Animator slideOutAnim = createSlideOutAnimator(333);

		AnimatorSet animatorSet = new AnimatorSet();
		// Both run together for 333 ms. The value animator only feeds its listeners, while the
		// slide animator moves the content view.
		animatorSet.play(slideOutAnim).with(alphaAnim);

		animatorSet.start();
	}

	public void applyProgress(float progress) {
		attachOverlay();
		prepareBlur();

		float scale = scaleFor(progress);
		blurImageView.setScaleX(scale);
		blurImageView.setScaleY(scale);

		dimView.setAlpha(dimAlphaFor(progress));

		int radius = blurRadiusFor(progress);
		// Blurring is redone only when the truncated integer radius changes, not on every call.
		if (blurRadius != radius) {
			blurRadius = radius;
			Log.d("DetailExitAnimation", "current radius = %d", radius);
			BlurUtil.blurAsync(context, blurredBitmap, blurRadius, blurImageView);
		}
	}

	public void removeOverlay() {
		container.removeView(overlayView);
	}

	private void prepareBlur() {
		// Retried on each call while the cache has no screenshot. Once loaded, the bitmap is kept
		// and only re-blurred at new radii.
		if (blurredBitmap == null) {
			blurredBitmap = ScreenshotCache.getInstance().getScreenshot(context, newsKey);
			if (blurredBitmap != null) {
				overlayView.findViewById(R.id.newsdetail_root).setBackgroundColor(scrimColor);
				blurImageView.setImageBitmap(BlurUtil.blur(context, blurredBitmap, blurRadius));
			}
		}
	}

	private void attachOverlay() {
		if (overlayView.getParent() == null) {
			// Index 0 places the overlay beneath the container's other children.
			container.addView(overlayView, 0);
		}
	}

	private Animator createSlideOutAnimator(long duration) {
		Log.d("DetailExitAnimation", "Root view width = %d", container.getWidth());
		// Moves the content from its rest position to one container width to the right. The width
		// is read when the animator is built, so it needs a laid-out container.
		ObjectAnimator anim = ObjectAnimator.ofFloat(contentView, "translationX", 0, container.getWidth());
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.setDuration(duration);
		return anim;
	}

	private Animator createFadeAnimator(float from, float to, long delay, long duration) {
		ValueAnimator anim = ValueAnimator.ofFloat(from, to);
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.setStartDelay(delay);
		anim.setDuration(duration);
		anim.addUpdateListener(new SwipeAnimationListener(this));
		anim.addListener(new AnimationEndListener(this));
		return anim;
	}

	private int blurRadiusFor(float progress) {
		// Progress 0 gives 6, 0.5 gives 3, and 0.9 gives (int) 0.6 = 0. The clamp bounds values
		// from progress outside 0 to 1.
		int radius = (int) ((1.0F - progress) * 6.0F);
		radius = Math.min(radius, 25);
		radius = Math.max(0, radius);
		return radius;
	}

	private float dimAlphaFor(float progress) {
		return 0.8F * (1.0f - progress);
	}

	private float scaleFor(float progress) {
		// Linear from 0.97 at progress 0 to 1.0 at progress 1; 0.5 gives 0.985.
		return 0.97F + (1.0F - 0.97F) * progress;
	}
}
