// Stands in for the app maker's utility library (com.caribbean.javascript), written from the app's callers.
package com.caribbean.javascript;

import java.util.HashMap;
import java.util.Map;

/**
 * The registered handlers by interface name; a later registration under a name replaces the
 * earlier one.
 */
public final class JsApiManager {
    private static final JsApiManager INSTANCE = new JsApiManager();

    private final Map<String, JsApiHandler> handlers = new HashMap<String, JsApiHandler>();

    private JsApiManager() {
    }

    public static JsApiManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerHandler(JsApiHandler handler) {
        handlers.put(handler.getInterfaceName(), handler);
    }

    synchronized JsApiHandler getHandler(String interfaceName) {
        return handlers.get(interfaceName);
    }
}
