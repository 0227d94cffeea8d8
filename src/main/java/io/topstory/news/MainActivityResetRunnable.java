package io.topstory.news;

/**
 * Resets the back press count of the MainActivity.
 */
class MainActivityResetRunnable implements Runnable {
    /**
     * The enclosing MainActivity
     */
    final MainActivity activity;

    MainActivityResetRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Clearing the count makes the next back press count from zero again.
        activity.backPressCount = 0;
    }
}
