/*
 * Reveals the bell view's hint image and starts its frame animation when run, doing nothing when
 * the hint image is null.
 */
package io.topstory.news.scene;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

class AnimationStartTask implements Runnable {

    final WindbellView windbell;

    AnimationStartTask(WindbellView view) {
        windbell = view;
    }

    @Override
    public void run() {
        if (windbell.hintImage != null) {
            // The cast requires the image's drawable to be an AnimationDrawable; any other
            // drawable type throws ClassCastException here.
            AnimationDrawable hintAnimation = (AnimationDrawable) windbell.hintImage.getDrawable();
            windbell.hintImage.setVisibility(View.VISIBLE);
            hintAnimation.start();
        }
    }
}
