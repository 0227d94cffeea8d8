package io.topstory.news.common;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okio.Buffer;

/**
 * Test side: keeps the requests the app sends through its shared OkHttp client and fails each as
 * a missing network would, so none leaves the test.
 */
public final class RequestRecorder implements Interceptor {
    private final BlockingQueue<Request> requests = new LinkedBlockingQueue<Request>();

    public static RequestRecorder install() {
        RequestRecorder recorder = new RequestRecorder();
        RequestWrapper.getHttpClient().interceptors().add(recorder);
        return recorder;
    }

    public void remove() {
        RequestWrapper.getHttpClient().interceptors().remove(this);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        requests.add(chain.request());
        throw new IOException("no network in this test");
    }

    /**
     * The next request to a path ending in pathEnd, waiting up to five seconds; null if none.
     */
    public Request next(String pathEnd) throws InterruptedException {
        for (Request request; (request = requests.poll(5, TimeUnit.SECONDS)) != null; ) {
            if (request.httpUrl().encodedPath().endsWith(pathEnd)) {
                return request;
            }
        }
        return null;
    }

    public static String body(Request request) throws IOException {
        Buffer buffer = new Buffer();
        request.body().writeTo(buffer);
        return buffer.readUtf8();
    }
}
