// Stands in for Answers event analytics (com.crashlytics.android.answers.Answers); it sends nothing.
package com.crashlytics.android.answers;

public class Answers {
    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    /** There is no analytics server, so the event goes nowhere. */
    public void logCustom(CustomEvent event) {
    }
}
