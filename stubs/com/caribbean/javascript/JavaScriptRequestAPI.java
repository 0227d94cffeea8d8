// Stands in for the app maker's utility library (com.caribbean.javascript), written from the app's callers.
package com.caribbean.javascript;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of a {@link JsApiHandler} that a page can call by name through
 * {@link JsRequestDispatcher}. The method takes the listed parameters in order, after a leading
 * android.os.Handler when it declares one. It runs on a worker thread when workThread is above 0,
 * is posted to the main thread when uiThread is 1, and otherwise runs at once on the main thread.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JavaScriptRequestAPI {
    String name();

    JavaScriptRequestParameter[] params() default {};

    int workThread() default 0;

    int uiThread() default 0;
}
