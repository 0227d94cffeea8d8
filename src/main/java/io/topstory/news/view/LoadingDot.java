/*
 * One of six dots in a loading circle, drawn at positions kept in the circle's shared dotWidths
 * and dotOffsets arrays. Each draw also advances the dot through update. A moving dot slides a
 * quarter of the way toward its previous neighbour's stored slot per frame and starts the next dot
 * on its fourth step. Dot 5 instead jumps at once, copies every dot's position back into the
 * arrays and restarts dot 0.
 */
package io.topstory.news.view;

import android.graphics.Canvas;
import android.graphics.Paint;

class LoadingDot {

  final LoadingCircleView circle;

  float x;
  float y;
  int step;
  boolean moving;
  int index;
  int nextIndex;
  int prevIndex;
  Paint paint;

  LoadingDot(LoadingCircleView circle, int index) {
    this.circle = circle;
    paint = new Paint();
    this.index = index;
    // Neighbours wrap around: index 0 has previous 5, and index 5 has next 0.
    prevIndex = (index == 0 ? 5 : index - 1);
    nextIndex = (index + 1) % 6;
    x = circle.dotWidths[index];
    y = circle.dotOffsets[index];
    paint.setAntiAlias(true);
  }

  void setColor(int color) {
    paint.setColor(color);
  }

  void draw(Canvas canvas) {
    canvas.drawCircle(x, y, circle.dotRadius - circle.dotSpacing, paint);
    update();
  }

  void update() {
    if (!moving) {
      return;
    }

    if (index == 5) {
      // last dot
      x = circle.dotWidths[prevIndex];
      y = circle.dotOffsets[prevIndex];
      moving = false;
      step = 0;
      for (int i = 0; i < 6; i++) {
        circle.dotWidths[i] = circle.dots[i].x;
        circle.dotOffsets[i] = circle.dots[i].y;
      }
      circle.dots[0].moving = true;
    } else if (step < 4) {
      if (step == 3) {
        circle.dots[nextIndex].moving = true;
      }
      // Four quarter steps cover the full distance to the previous slot, e.g. from x 40 toward x 0
      // the dot moves 30, 20, 10 and then 0.
      x += (circle.dotWidths[prevIndex] - circle.dotWidths[index]) / 4f;
      y += (circle.dotOffsets[prevIndex] - circle.dotOffsets[index]) / 4f;
      step++;
    } else {
      moving = false;
      step = 0;
    }
  }

}
