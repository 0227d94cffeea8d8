/*
 * Image-load callbacks for news images. When a bitmap arrives, it applies the chosen scale type,
 * may resize the view for funny news, may re-crop single-image rows, shows the tag view and fades
 * the image in over 1000 ms. Null bitmaps and failures are reported to EventCounter along with the
 * URI. The no-argument constructor uses CENTER_CROP.
 */
package io.topstory.news;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.caribbean.util.DisplayManager;

import io.topstory.news.analytics.EventCounter;
import io.topstory.news.data.NewsType;
import io.topstory.news.resources.ResourceIds;
import io.topstory.news.util.NewsUtil;

public class NewsImageLoadingListener extends SimpleImageLoadingListener {
	private ScaleType scaleType;
	private EventCounter analytics;

	public NewsImageLoadingListener() {
		scaleType = ScaleType.CENTER_CROP;
		analytics = EventCounter.getInstance();
	}

	public NewsImageLoadingListener(ScaleType scaleType) {
		this.scaleType = scaleType;
		analytics = EventCounter.getInstance();
	}

	@Override
	public void onLoadingComplete(String imageUri, View imageView, Bitmap bitmap) {
		super.onLoadingComplete(imageUri, imageView, bitmap);
		Context context;
		if (bitmap == null) {
			if (!TextUtils.isEmpty(imageUri)){
				context = imageView == null ? null : imageView.getContext();
				// The view's context is passed only when a view exists, and an empty URI is not
				// reported at all.
				analytics.recordSuccess(context, imageUri + ", bitmap is null");
			}
		} else {
			analytics.recordMiss();

			if (imageView instanceof ImageView) {
				ImageView imgView = (ImageView) imageView;
				// The scale type is set before showBitmap, so fitBitmapToWidth can override it
				// with FIT_XY for rows tagged with url_type 2.
				imgView.setScaleType(scaleType);
				showBitmap(imgView, bitmap);
				revealTagView(imgView);
				NewsUtil.animateAlpha(imgView, 0, 1f, 1000, null);
			}
		}
	}

	private void showBitmap(ImageView imageView, Bitmap bitmap) {
		adjustFunnyHeight(imageView, bitmap);
		fitBitmapToWidth(imageView, bitmap);
	}

	private void adjustFunnyHeight(ImageView imageView, Bitmap bitmap) {
		// The news_type tag on the view decides whether this is a funny item.
		Object tag = imageView.getTag(ResourceIds.id.news_type);
		if (tag != null && tag instanceof Integer) {
			int type = (Integer) tag;
			if (type == NewsType.FUNNY.getValue()) {
				// The ratio passed is height over width. A 600x300 (width x height) bitmap gives
				// 0.5, so the view's height is sized to half of its screen-based width.
				NewsUtil.resizeViewToScreen(PackageContextWrapper.getInstance(), imageView, (bitmap.getHeight() * 1.0f)
						/ bitmap.getWidth());
			}
		}
	}

	private void fitBitmapToWidth(ImageView imageView, Bitmap bitmap) {
		Object tag = imageView.getTag(ResourceIds.id.url_type);
		// Only views whose url_type tag equals 2 are re-cropped.
		if (tag instanceof Integer && (Integer) tag == 2) {
			Resources resources = imageView.getResources();
			int height = imageView.getLayoutParams().height;
			int screenWidth = DisplayManager.screenWidthPixel(imageView.getContext());
			int horizontalPadding = resources.getDimensionPixelSize(ResourceIds.dimen.single_image_padding_horizontal);
			int sidePadding = resources.getDimensionPixelSize(ResourceIds.dimen.single_image_padding_side);
			// The target width is the screen width minus padding on both sides; for example, 1080
			// - 2*24 = 1032. The height is taken from the view's layout params, so those params
			// must already be set.
			int width = screenWidth - 2 * horizontalPadding;
			imageView.setScaleType(ScaleType.FIT_XY);
			// The loader's bitmap is replaced by a centre-cropped copy of the exact target size,
			// and FIT_XY draws that copy without further scaling.
			imageView.setImageBitmap(NewsUtil.centerCropBitmap(bitmap, width, height, sidePadding));
		}
	}

	private void revealTagView(ImageView imageView) {
		if (imageView.getVisibility() == View.VISIBLE) {
			// The tag_view tag must hold a View, and it is shown only while the image itself is
			// visible.
			Object tag = imageView.getTag(ResourceIds.id.tag_view);
			if (tag != null) {
				((View) tag).setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason) {
		super.onLoadingFailed(imageUri, view, failReason);
		analytics.recordSuccess(view == null ? null : view.getContext(), imageUri);
	}
}
