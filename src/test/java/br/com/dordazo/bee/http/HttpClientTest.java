/*
 * Tests HttpClient against a com.sun.net.httpserver server on the loopback at a free port. Each
 * test first calls answer to set the status, body and headers of the next reply. The handler then
 * records the request it got into seen and sends that reply. Calls is the client's listener: it
 * turns each callback into a string in calls. The tests compare seen and calls with the expected
 * values.
 */
package br.com.dordazo.bee.http;

import br.com.dordazo.http.HttpClient;
import br.com.dordazo.http.model.AbsBaseRequest;
import br.com.dordazo.http.model.AbsBaseRequest.REQUEST_TYPES;
import br.com.dordazo.http.model.BaseResponse;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * HttpClient (it logs through android.util.Log, hence Robolectric) against a small server on the
 * loopback that answers the status, headers and body that each test sets.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {

    private HttpServer server;
    private String base;
    /**
     * The canned reply; answer replaces all three before a request, and headers holds alternating
     * names and values.
     */
    private int status;
    private String body;
    private String[] headers = {};
    /**
     * The last request as "METHOD path token body", e.g. "GET /ping Bearer t " with an empty body.
     */
    private String seen;
    /**
     * Callbacks in arrival order, filled by Calls; tests clear it between cases.
     */
    private final List<String> calls = new ArrayList<>();
    private HttpClient<Ping, BaseResponse> client;

    /**
     * Its public field is the only body content, giving {"name":"abelha"}; getHeaders supplies the
     * token that the handler reads back.
     */
    public static class Ping extends AbsBaseRequest {
        public String name = "abelha";

        @Override
        public Map<String, String> getHeaders() {
            return Collections.singletonMap("X-Api-Abc", "Bearer t");
        }
    }

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system choose a free port, and a backlog of 0 uses the system default;
        // base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            seen = ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " "
                    + ex.getRequestHeaders().getFirst("X-Api-Abc") + " "
                    + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (int i = 0; i < headers.length; i += 2) {
                ex.getResponseHeaders().set(headers[i], headers[i + 1]);
            }
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            // For HttpServer a length of 0 means chunked output of unknown size, so an empty body
            // is announced as -1, meaning no body at all.
            ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        // Requests without an explicit URL go to base + "/ping"; the four-argument doRequest
        // overrides it.
        client = new HttpClient<>("TEST", base + "/ping", new Calls(), BaseResponse.class);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void postSendsTheRequestAndRoutesSuccessWithUpgradeHint() throws IOException {
        // The extra "other" field must not break decoding; the version headers add an onUpgrade
        // call after onSuccess.
        answer(201, "{\"messageError\":\"ok\",\"other\":1}", "X-NEW-VERSION-AVAILABLE", "1",
                "X-NEW-VERSION-URL", "http://loja", "X-NEW-VERSION-MESSAGE", "nova");
        client.doRequest(new Ping(), REQUEST_TYPES.POST);
        assertEquals("POST /ping Bearer t {\"name\":\"abelha\"}", seen);
        assertEquals(Arrays.asList("success ok", "upgrade 1 http://loja nova"), calls);
    }

    @Test
    public void statusesRouteToTheirCallbacks() throws IOException {
        // Each row gives status, body and the single expected callback. 400 and 503 bodies yield
        // no message, and an empty body yields a null response.
        Object[][] cases = {
                {401, "{\"messageError\":\"senha\"}", "unauthorized senha"},
                {401, "", "unauthorized null"},
                {412, "{\"messageError\":\"Login j\u00e1 cadastrado\"}", "errorData Login j\u00e1 cadastrado"},
                {412, "", "errorData null"},
                {400, "{\"messageError\":\"x\"}", "badRequest null"},
                {403, "", "forbidden null"},
                {404, "", "notFound null"},
                {418, "", "dateTimeWrong null"},
                {500, "{\"messageError\":\"falha\"}", "internal falha"},
                {503, "<html>", "internal null"},
        };
        for (Object[] c : cases) {
            calls.clear();
            answer((Integer) c[0], (String) c[1]);
            client.doRequest(new Ping(), REQUEST_TYPES.POST);
            assertEquals(c[0] + " " + c[1], Collections.singletonList(c[2]), calls);
        }
        calls.clear();
        answer(426, "{\"messageError\":\"atualize\"}", "X-NEW-VERSION-AVAILABLE", "2",
                "X-NEW-VERSION-URL", "http://loja");
        client.doRequest(new Ping(), REQUEST_TYPES.POST);
        // No X-NEW-VERSION-MESSAGE header was sent, so the message is empty and leaves a trailing
        // space; errorData follows with the decoded body.
        assertEquals(Arrays.asList("upgradeRequired 2 http://loja ", "errorData atualize"), calls);
    }

    @Test
    public void methodsReachTheirUrlsAndFailuresThrow() throws IOException {
        answer(200, "{}");
        client.doRequest(new Ping(), REQUEST_TYPES.PUT);
        assertEquals("PUT /ping Bearer t {\"name\":\"abelha\"}", seen);
        client.doRequest(new Ping(), REQUEST_TYPES.GET);
        assertEquals("GET /ping Bearer t ", seen);
        client.doRequest(new Ping(), REQUEST_TYPES.GET, base + "/ping/7");
        assertEquals("GET /ping/7 Bearer t ", seen);
        client.doRequest(new Ping(), REQUEST_TYPES.DELETE, base + "/ping/7");
        assertEquals("DELETE /ping/7 Bearer t ", seen);
        client.doRequest(new Ping(), REQUEST_TYPES.DELETE);
        assertEquals("DELETE /ping Bearer t ", seen);
        // an empty 2xx body (e.g. 204) is a success with no response object
        answer(204, "");
        client.doRequest(new Ping(), REQUEST_TYPES.GET);
        // Five 200 "{}" replies decode to a response with null messageError, and the 204 gives no
        // response; both print "success null", six in all.
        assertEquals(Collections.nCopies(6, "success null"), calls);

        // A non-JSON 2xx body must surface as IOException, not as a callback.
        answer(200, "<html>");
        try {
            client.doRequest(new Ping(), REQUEST_TYPES.GET);
            fail("a 2xx body of another form is no response");
        } catch (IOException expected) {
        }
        // With the server stopped the connection fails, which must also throw rather than call
        // onException.
        server.stop(0);
        try {
            client.doRequest(new Ping(), REQUEST_TYPES.GET);
            fail("nothing listens");
        } catch (IOException expected) {
        }
    }

    private void answer(int status, String body, String... headers) {
        this.status = status;
        this.body = body;
        this.headers = headers;
    }

    /**
     * Inner class, so it writes straight into the test's calls list.
     */
    private class Calls implements HttpClient.Listener<BaseResponse> {
        private void add(String name, BaseResponse r) {
            // A null response prints as "null", which lets the expectations tell "no response"
            // apart from a message.
            calls.add(name + " " + (r == null ? null : r.getMessageError()));
        }

        public void onSuccess(BaseResponse r) { add("success", r); }

        public void onErrorData(BaseResponse r) { add("errorData", r); }

        public void onBadRequest(BaseResponse r) { add("badRequest", r); }

        public void onUnauthorized(BaseResponse r) { add("unauthorized", r); }

        public void onForbidden(BaseResponse r) { add("forbidden", r); }

        public void onNotFound(BaseResponse r) { add("notFound", r); }

        public void onInternalServerError(BaseResponse r) { add("internal", r); }

        public void onDateTimeWrong(BaseResponse r) { add("dateTimeWrong", r); }

        public void onUpgrade(int version, String url, String message) {
            calls.add("upgrade " + version + " " + url + " " + message);
        }

        public void onUpgradeRequired(BaseResponse r, int version, String url, String message) {
            calls.add("upgradeRequired " + version + " " + url + " " + message);
        }

        public void onException(Throwable t) { calls.add("exception"); }
    }
}
