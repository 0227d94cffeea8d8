/*
 * Calls the bell view's animateTo with 0 when run.
 */
package io.topstory.news.scene;

class WindbellResetTask implements Runnable {

    final WindbellView windbell;

    WindbellResetTask(WindbellView view) {
        windbell = view;
    }

    @Override
    public void run() {
        windbell.animateTo(0);
    }
}
