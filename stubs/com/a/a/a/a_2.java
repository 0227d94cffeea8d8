// Stands in for Answers event analytics (com.crashlytics.android.answers.Answers); it sends nothing.
package com.a.a.a;

public class a_2 {
    private static final a_2 instance = new a_2();

    /** getInstance */
    public static a_2 c() {
        return instance;
    }

    /** logCustom: there is no analytics server, so the event goes nowhere. */
    public void a(o event) {
    }
}
