/*
 * Tests that each Presenter request kind reaches a server with the right method, path and body,
 * and that its reply or failure arrives through the attached view. A MockWebServer answers with
 * queued responses in order. An instance initializer attaches a view that records every reply, and
 * replyTo runs one request, waits for its reply and formats the recorded request together with it.
 * A second test swaps in a failing Model to check how unknown-host errors are reported.
 */
package io.dcloud.uniplugin.mvp;

import static org.junit.Assert.assertEquals;

import io.dcloud.uniplugin.TestHost;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PresenterTest {
    /**
     * Message the fake model passes to error to act as a failed host lookup.
     */
    private static final String HOST_UNKNOWN = "Unable to resolve host \"x\"";

    private final List<Object> replies = new ArrayList<>();
    private final Presenter presenter = new Presenter();
    private final MockWebServer server = new MockWebServer();

    {
        // Errors are stored with a prefix, so one list holds both outcomes in arrival order.
        presenter.attach(new IView<Object>() {
            @Override
            public void success(Object obj) {
                replies.add(obj);
            }

            @Override
            public void error(String msg) {
                replies.add("error: " + msg);
            }
        });
    }

    /**
     * Returns text such as "GET /api?id=7  -> {msg=ok}": the method, the path with its query, the
     * body, then the reply.
     */
    private String replyTo(Runnable request) throws Exception {
        replies.clear();
        request.run();
        TestHost.await(() -> !replies.isEmpty());
        // The server keeps requests in arrival order, so this takes the one just sent.
        RecordedRequest recorded = server.takeRequest();
        Object reply = replies.get(0);
        // Download replies are raw bodies, so they are read as text rather than printed as an
        // object.
        return recorded.getMethod() + " " + recorded.getPath() + " " + recorded.getBody().readUtf8() + " -> "
                + (reply instanceof ResponseBody ? ((ResponseBody) reply).string() : reply);
    }

    @Test
    public void everyRequestKindReachesTheServerAndParsesTheReplyOrTheError() throws Exception {
        // Sets APIConstants.BASE_URL before the first request, because the first BASE_URL seen is
        // kept; each request below still uses the full server URL.
        TestHost.liveCheckBase();
        // Six good replies for the six successful calls, then a 500 and a truncated body for the
        // two failing calls, in call order.
        for (int i = 0; i < 6; i++) {
            server.enqueue(new MockResponse().setBody("{msg:ok}"));
        }
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("{"));
        String url = server.url("/api").toString();
        Map<String, Object> params = Collections.singletonMap("id", 7);
        RequestBody json = RequestBody.create(MediaType.parse("application/json"), "{\"id\":7}");

        // The lenient body {msg:ok} parses into a map printed as {msg=ok}. A GET has no body,
        // hence the double space.
        assertEquals("GET /api?id=7  -> {msg=ok}", replyTo(() -> presenter.startRequestGet(url, params, Object.class)));
        // Download passes the raw body through unparsed.
        assertEquals("GET /api  -> {msg:ok}", replyTo(() -> presenter.startRequestDownload(url)));
        // With a RequestBody the JSON is sent as it is; with a map, the same field is sent
        // form-encoded as id=7.
        assertEquals("POST /api {\"id\":7} -> {msg=ok}", replyTo(() -> presenter.startRequestPostForm(url, json, Object.class)));
        assertEquals("POST /api id=7 -> {msg=ok}", replyTo(() -> presenter.startRequestPostForm(url, params, Object.class)));
        assertEquals("POST /api {\"id\":7} -> {msg=ok}", replyTo(() -> presenter.startRequestPost(url, json, Object.class)));
        assertEquals("DELETE /api?id=7  -> {msg=ok}", replyTo(() -> presenter.startRequestDelete(url, params, Object.class)));
        // A 500 status reaches error with the HTTP status line.
        assertEquals("GET /api  -> error: HTTP 500 Server Error", replyTo(() -> presenter.startRequestGet(url, Collections.emptyMap(), Object.class)));
        // The truncated body fails to parse, and the exception text is passed to error.
        assertEquals("POST /api id=7 -> error: java.io.EOFException: End of input at line 1 column 2 path $.",
                replyTo(() -> presenter.startRequestPostForm(url, params, Object.class)));
    }

    @Test
    public void unknownHostBecomesCheckTheNetworkExceptForTheFormMap() {
        // Only the two methods used are overridden. Each fails at once on the calling thread, so
        // no waiting is needed.
        presenter.model = new Model() {
            @Override
            public void requestGet(String url, Map<String, Object> params, Class dataClass, IView<Object> iView) {
                iView.error(HOST_UNKNOWN);
            }

            @Override
            public void requestPostForm(String url, Map<String, Object> params, Class dataClass, IView callBack) {
                callBack.error(HOST_UNKNOWN);
            }
        };
        presenter.startRequestGet("/api", null, Object.class);
        presenter.startRequestPostForm("/api", Collections.emptyMap(), Object.class);

        // GET turns the unknown-host message into the check-network text, while the form-map POST
        // passes it on unchanged.
        assertEquals("error: 请检查网络", replies.get(0));
        assertEquals("error: " + HOST_UNKNOWN, replies.get(1));
    }
}
