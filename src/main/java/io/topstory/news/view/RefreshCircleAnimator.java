/*
 * Animates one dot of a refresh indicator. Each draw advances a frame counter that bounces between
 * 18 and 30, and the dot's radius and horizontal position are computed from that counter before
 * the dot is drawn with its own paint.
 */
package io.topstory.news.view;

import android.graphics.Canvas;
import android.graphics.Paint;

class RefreshCircleAnimator {

    final RefreshCircleView circleView;
    Paint paint;
    int frame;
    float centerX;
    float centerY;
    float radius;
    float baseX;
    float progress;
    int direction;
    boolean reversing;

    RefreshCircleAnimator(RefreshCircleView circleView, int direction) {
        this.circleView = circleView;
        this.paint = new Paint();
        this.direction = direction;
        // Direction 0 starts at the largest frame and shrinks first; any other direction starts at
        // the smallest and grows, so two dots move out of phase.
        if (this.direction == 0) {
            this.frame = 30;
            this.reversing = false;
            this.baseX = circleView.strokeWidth;
        } else {
            this.frame = 18;
            this.reversing = true;
            this.baseX = (3.0F * circleView.strokeWidth);
        }
        this.centerY = circleView.strokeWidth;
        this.paint.setAntiAlias(true);
    }

    void update() {
        // Progress runs from 0.6 to 1. With strokeWidth 10 and direction 0, frame 30 gives radius
        // 10 at x 10, and frame 18 gives radius 6 at x 14.
        this.progress = (this.frame / 30.0F);
        this.radius = (circleView.strokeWidth * this.progress);
        if (this.direction == 0) {
            this.centerX = (this.baseX + (circleView.strokeWidth * (1.0F - this.progress)));
        } else {
            this.centerX = (this.baseX + (circleView.strokeWidth * (this.progress - 1.0F)));
        }
        // Frames 30 down to 19, then 18 up to 29, make a 24-draw cycle.
        if (!this.reversing) {
            this.frame -= 1;
            if (this.frame == 18) {
                this.reversing = true;
            }
        } else {
            this.frame += 1;
            if (this.frame == 30) {
                this.reversing = false;
            }
        }
    }

    void draw(Canvas canvas) {
        update();
        canvas.drawCircle(this.centerX, this.centerY, this.radius - circleView.radius, this.paint);
    }

    void setColor(int color) {
        this.paint.setColor(color);
    }
}
