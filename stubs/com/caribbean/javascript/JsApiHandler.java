// Stands in for the app maker's utility library (com.caribbean.javascript), written from the app's callers.
package com.caribbean.javascript;

import org.json.JSONObject;

/**
 * A set of methods pages can call, registered with {@link JsApiManager} under its interface name.
 */
public abstract class JsApiHandler {

    public abstract String getInterfaceName();

    /**
     * The result as JavaScript source: a string quoted, null as null, anything else (a JSON object,
     * a number, a boolean) as its text.
     */
    protected Object wrapResult(Object result) {
        return result instanceof String ? JSONObject.quote((String) result) : String.valueOf(result);
    }
}
