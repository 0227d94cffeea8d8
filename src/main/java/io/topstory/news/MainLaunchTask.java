package io.topstory.news;

/**
 * Runs once, 30 seconds after the main screen starts. The first resume only arms the rate prompt
 * and counts the launch; if the screen is still in front by now, the rate prompt or else the
 * questionnaire bar is offered.
 */
class MainLaunchTask implements Runnable {
    /**
     * The enclosing MainActivity
     */
    final MainActivity activity;

    MainLaunchTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Nothing is added to a screen that is in the background or closing.
        if (activity.isResumed && !activity.isFinishing()) {
            activity.refreshLeftMenu();
            activity.refreshBanner();
        }
    }
}
