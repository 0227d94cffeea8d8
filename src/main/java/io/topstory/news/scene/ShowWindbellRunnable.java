/*
 * Posted task that plays WindbellView's shake-and-flip animation.
 */
package io.topstory.news.scene;

class ShowWindbellRunnable implements Runnable {
    final WindbellView view;

    ShowWindbellRunnable(WindbellView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.playShakeAnimation();
    }
}
