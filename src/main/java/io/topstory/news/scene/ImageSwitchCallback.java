/*
 * Swaps the bell image at the midpoint of a flip, and clears the view's animating flag when a flip
 * finishes while animating.
 */
package io.topstory.news.scene;

import io.topstory.news.FlipProgressListener;

class ImageSwitchCallback implements FlipProgressListener {

    final WindbellView windbell;

    final int index;

    ImageSwitchCallback(WindbellView view, int position) {
        windbell = view;
        index = position;
    }

    @Override
    public void onProgress(float progress) {
        // Completion is checked first, so progress 1 while animating only clears the flag. The
        // midpoint test holds for progress from 0.45 up to just under 0.55, so several updates in
        // that window may each set the image.
        if (windbell.animating && progress == 1) {
            windbell.animating = false;
        } else if ((int) Math.round(progress * 10) == 5) {
            // if reach the middle of image flipping
            windbell.bellImage.setImageResource(windbell.animating ? WindbellView.frameIds[index] : windbell.imageResId);
        }
    }
}
