// Stands in for the app maker's utility library (com.caribbean.javascript), written from the app's callers.
package com.caribbean.javascript;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * One parameter of a {@link JavaScriptRequestAPI}: the query name it is read from, its type code
 * and the text used when the request leaves it out.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface JavaScriptRequestParameter {
    int TYPE_STRING = 0;
    int TYPE_INT = 2;
    int TYPE_LONG = 11;

    String name();

    int type();

    String defaultValue();
}
