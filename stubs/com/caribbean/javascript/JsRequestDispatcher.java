// Stands in for the app maker's utility library (com.caribbean.javascript), written from the app's callers.
package com.caribbean.javascript;

import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import com.caribbean.util.Log;
import com.caribbean.util.TaskExecutor;
import com.caribbean.util.TaskPriority;
import com.caribbean.util.ToastHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Runs the requests a page makes by navigating to
 * {@code dolphin://jsreq/<interface>/<api>?<param>=<value>&...&callback=<function>}.
 * The {@link JavaScriptRequestAPI} method named api of the handler registered under interface
 * gets each parameter from the query (or its default), converted by type code, and runs on the
 * thread its annotation asks for. Its result, as {@link JsApiHandler#wrapResult} gives it, is
 * passed to the page's function by running {@code <function>(<result>)} in the page. A request
 * without a callback gets no answer, and a page that has changed since the request gets none
 * either.
 */
public final class JsRequestDispatcher {
    private static final String TAG = "JsRequestDispatcher";
    private static final String CALLBACK = "callback";
    private static final JsRequestDispatcher INSTANCE = new JsRequestDispatcher();

    /**
     * Requests waiting for their answer; touched on the main thread only.
     */
    private final List<Request> pending = new ArrayList<Request>();

    private JsRequestDispatcher() {
    }

    public static JsRequestDispatcher getInstance() {
        return INSTANCE;
    }

    /**
     * Called on the main thread. handler is passed to methods that take one first; it may be
     * null.
     */
    public void dispatch(WebView view, String url, Handler handler) {
        Uri uri = Uri.parse(url);
        List<String> path = uri.getPathSegments();
        JsApiHandler apiHandler = path.size() == 2 ? JsApiManager.getInstance().getHandler(path.get(0)) : null;
        Method method = apiHandler == null ? null : findApi(apiHandler, path.get(1));
        if (method == null) {
            Log.w(TAG, "no api for %s", url);
            return;
        }
        JavaScriptRequestAPI api = method.getAnnotation(JavaScriptRequestAPI.class);
        Object[] args;
        try {
            args = buildArgs(method, api.params(), uri, handler);
        } catch (NumberFormatException e) {
            Log.w(TAG, "bad parameter in " + url, e);
            return;
        }
        Request request = new Request(view, uri.getQueryParameter(CALLBACK), apiHandler, method, args);
        pending.add(request);
        if (api.workThread() > 0) {
            TaskExecutor.execute(request, TaskPriority.NORMAL);
        } else if (api.uiThread() == 1) {
            ToastHelper.post(request);
        } else {
            request.run();
        }
    }

    /**
     * Called on the main thread when the view shows a page (its title or its end arrives).
     * Requests made from another page are dropped, so their answers never reach this one.
     */
    public void onPageUpdated(WebView view) {
        String url = view.getUrl();
        for (Iterator<Request> it = pending.iterator(); it.hasNext(); ) {
            Request request = it.next();
            if (request.view == view && !TextUtils.equals(request.pageUrl, url)) {
                it.remove();
            }
        }
    }

    private static Method findApi(JsApiHandler apiHandler, String name) {
        for (Method method : apiHandler.getClass().getMethods()) {
            JavaScriptRequestAPI api = method.getAnnotation(JavaScriptRequestAPI.class);
            if (api != null && api.name().equals(name)) {
                return method;
            }
        }
        return null;
    }

    /**
     * A method with one more parameter than the annotation lists takes the Handler first.
     */
    private static Object[] buildArgs(Method method, JavaScriptRequestParameter[] params, Uri uri, Handler handler) {
        Object[] args = new Object[method.getParameterTypes().length];
        int offset = args.length - params.length;
        if (offset > 0) {
            args[0] = handler;
        }
        for (int i = 0; i < params.length; i++) {
            String value = uri.getQueryParameter(params[i].name());
            args[offset + i] = convert(params[i].type(), value != null ? value : params[i].defaultValue());
        }
        return args;
    }

    private static Object convert(int type, String value) {
        switch (type) {
            case JavaScriptRequestParameter.TYPE_INT:
                return Integer.valueOf(value);
            case JavaScriptRequestParameter.TYPE_LONG:
                return Long.valueOf(value);
            default:
                return value;
        }
    }

    private void answer(Request request, Object result) {
        if (!pending.remove(request) || request.callback == null) {
            return;
        }
        String script = request.callback + "(" + request.apiHandler.wrapResult(result) + ")";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            request.view.evaluateJavascript(script, null);
        } else {
            request.view.loadUrl("javascript:" + script);
        }
    }

    private final class Request implements Runnable {
        final WebView view;
        final String pageUrl;
        final String callback;
        final JsApiHandler apiHandler;
        final Method method;
        final Object[] args;

        Request(WebView view, String callback, JsApiHandler apiHandler, Method method, Object[] args) {
            this.view = view;
            this.pageUrl = view.getUrl();
            this.callback = callback;
            this.apiHandler = apiHandler;
            this.method = method;
            this.args = args;
        }

        @Override
        public void run() {
            Object result = null;
            try {
                result = method.invoke(apiHandler, args);
            } catch (Exception e) {
                Log.w(TAG, "api " + method.getName() + " failed", e);
            }
            final Object value = result;
            ToastHelper.runOnUiThread(() -> answer(this, value));
        }
    }
}
