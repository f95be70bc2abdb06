package io.dcloud.uniplugin.mvp;

import static org.junit.Assert.assertEquals;

import io.dcloud.uniplugin.TestHost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PresenterTest {
    private static final String HOST_UNKNOWN = "Unable to resolve host \"api.example.com\": No address associated with hostname";

    public static class Reply {
        String msg;
    }

    private final List<Object> successes = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();
    private final Presenter presenter = new Presenter();
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        TestHost.liveCheckBase();
        server.start();
        presenter.attach(new IView<Object>() {
            @Override
            public void success(Object obj) {
                successes.add(obj);
            }

            @Override
            public void error(String msg) {
                errors.add(msg);
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        presenter.detach();
        server.shutdown();
    }

    private String replyTo(Runnable request) throws Exception {
        server.enqueue(new MockResponse().setBody("{\"msg\":\"ok\"}"));
        successes.clear();
        request.run();
        TestHost.await(() -> !successes.isEmpty() || !errors.isEmpty());
        RecordedRequest recorded = server.takeRequest();
        Object reply = successes.get(0);
        String text = reply instanceof Reply ? ((Reply) reply).msg : ((ResponseBody) reply).string();
        return recorded.getMethod() + " " + recorded.getPath() + " " + recorded.getBody().readUtf8() + " -> " + text;
    }

    @Test
    public void everyRequestKindReachesTheServerAndParsesTheReply() throws Exception {
        String url = server.url("/api").toString();
        Map<String, Object> params = new HashMap<>();
        params.put("id", 7);
        RequestBody json = RequestBody.create(MediaType.parse("application/json"), "{\"id\":7}");

        assertEquals("GET /api?id=7  -> ok", replyTo(() -> presenter.startRequestGet(url, params, Reply.class)));
        assertEquals("GET /api  -> {\"msg\":\"ok\"}", replyTo(() -> presenter.startRequestDownload(url)));
        assertEquals("POST /api {\"id\":7} -> ok", replyTo(() -> presenter.startRequestPostForm(url, json, Reply.class)));
        assertEquals("POST /api id=7 -> ok", replyTo(() -> presenter.startRequestPostForm(url, params, Reply.class)));
        assertEquals("POST /api {\"id\":7} -> ok", replyTo(() -> presenter.startRequestPost(url, json, Reply.class)));
        assertEquals("DELETE /api?id=7  -> ok", replyTo(() -> presenter.startRequestDelete(url, params, Reply.class)));
        assertEquals(0, errors.size());
    }

    @Test
    public void failedRequestReachesTheViewAsError() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        presenter.startRequestGet(server.url("/api").toString(), new HashMap<>(), Reply.class);
        TestHost.await(() -> !errors.isEmpty());

        assertEquals("HTTP 500 Server Error", errors.get(0));
    }

    @Test
    public void unknownHostBecomesCheckTheNetworkExceptForTheFormMap() {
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
        presenter.startRequestGet("/api", null, Reply.class);
        presenter.startRequestPostForm("/api", new HashMap<String, Object>(), Reply.class);

        assertEquals("请检查网络", errors.get(0));
        assertEquals(HOST_UNKNOWN, errors.get(1));
    }
}
