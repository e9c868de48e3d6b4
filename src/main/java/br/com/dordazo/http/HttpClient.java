/*
 * Sends one JSON, image, GET or DELETE request synchronously with OkHttp and routes the outcome by
 * status code to a caller-supplied Listener. Every doRequest overload funnels into one of two
 * workers, which differ only in whether they use the url field or a per-call URL. The worker
 * builds a fresh client and Jackson mapper, sets all three timeouts and blocks on execute(), then
 * hands the Response to handleResponse. handleResponse reads the body, converts it to RESP with
 * the same date handling, and calls at most one result callback. It may also call an upgrade
 * callback based on the X-NEW-VERSION-* response headers.
 */
package br.com.dordazo.http;

import android.util.Log;

import br.com.dordazo.http.model.AbsBaseRequest;
import br.com.dordazo.http.model.AbsBaseRequest.REQUEST_TYPES;
import br.com.dordazo.http.model.BaseResponse;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * REQ is what gets serialized as the request body; RESP is the type every callback body is parsed
 * into, using classResp at runtime because the generic type is erased.
 */
public class HttpClient<REQ extends AbsBaseRequest, RESP extends BaseResponse> {

	/**
	 * Milliseconds, applied separately to connect, read and write, so each phase of a call gets up
	 * to 30 seconds.
	 */
	private static final int DEFAULT_TIMEOUT = 30000;

	private String logTag;
	private String url;
	private long timeout;
	/**
	 * May be null; then responses are still read and logged, but nothing is parsed and no callback
	 * runs.
	 */
	private Listener<RESP> listener;
	/**
	 * Passed to Jackson in handleResponse because RESP itself is not available at runtime.
	 */
	private Class<RESP> classResp;

	public HttpClient(String tag, String url, long timeout, Listener<RESP> listener, Class<RESP> classResp) {
		this.logTag = tag;
		this.url = url;
		this.timeout = timeout;
		this.listener = listener;
		this.classResp = classResp;
	}

	public HttpClient(String tag, String url, long timeout, Class<RESP> classResp) {
		this(tag, url, timeout, null, classResp);
	}

	public HttpClient(String tag, String url, Listener<RESP> listener, Class<RESP> classResp) {
		this(tag, url, DEFAULT_TIMEOUT, listener, classResp);
	}

	public HttpClient(String tag, String url, Class<RESP> classResp) {
		this(tag, url, DEFAULT_TIMEOUT, null, classResp);
	}

	/**
	 * Defaults to POST through the two-argument overload, with headers taken from the request
	 * object.
	 */
	public void doRequest(REQ req) throws IOException {
		doRequest(req, req.getHeaders());
	}

	/**
	 * Passes a null request, so it fits body-less types such as GET or DELETE.
	 */
	public void doRequest(Map<String, String> headers,
			REQUEST_TYPES typeRequest) throws IOException {
		doRequest(null, headers, typeRequest, null);
	}

	public void doRequest(REQ req,
			Map<String, String> headers,
			REQUEST_TYPES typeRequest) throws IOException {
		doRequest(req, headers, typeRequest, null);
		
	}

	public void doRequest(REQ req, REQUEST_TYPES typeRequest) throws IOException {
		doRequest(req, req.getHeaders(), typeRequest);
	}

	/**
	 * Only this overload forwards a one-off URL; the url field is left as it was for later calls.
	 */
	public void doRequest(REQ req, REQUEST_TYPES typeRequest, String newUrl) throws IOException {
		doRequest(req, req.getHeaders(), typeRequest, null, newUrl);
	}

	/**
	 * The File argument is null here, so this path suits every type except the image upload.
	 */
	public void doRequest(REQ req, Map<String, String> headers) throws IOException {
		doRequest(req, headers, REQUEST_TYPES.POST, null);
	}

    /**
     * Uses the url field.
     */
    public void doRequest(REQ req,
                          Map<String, String> headers,
                          REQUEST_TYPES typeRequest,
                          File file) throws IOException {

        // A new client per call means no connection pool or settings carry over between requests.
        OkHttpClient client = new OkHttpClient();
        RequestBody body = null;
        Request.Builder requestB = null;

        // Dates are written and read by the custom (de)serializers instead of as numeric
        // timestamps; handleResponse builds an identical mapper so both directions agree.
        ObjectMapper mapper = new ObjectMapper();
        SimpleModule module = new SimpleModule();
        module.addDeserializer(Date.class, new CustomDateDeserializer());
        module.addSerializer(Date.class, new CustomDateSerializer());
        mapper.disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);
        mapper.registerModule(module);

        String json = "";

        // Dispatches on the numeric value of REQUEST_TYPES: 1 POST, 2 PUT, 3 image PUT, 4 GET, 5
        // DELETE.
        switch (typeRequest.getValue()){
            case 1: // POST
                // For POST the whole request object becomes the JSON body, including its fields
                // that are also sent as headers.
                json = mapper.writeValueAsString(req);
                body = RequestBody.create(MediaType.parse("application/json"), json);
                requestB = new Request.Builder()
                        .url(url)
                        .post(body)
                        .addHeader("Content-Type", "application/json");
                break;
            case 2: // PUT
                json = mapper.writeValueAsString(req);
                body = RequestBody.create(MediaType.parse("application/json"), json);
                requestB = new Request.Builder()
                        .url(url)
                        .put(body)
                        .addHeader("Content-Type", "application/json");
                break;
            case 3: // PUT IMAGE
                MediaType mediaType = MediaType.parse("image/png; charset=utf-8");
                // The body is streamed from the given file, so the file must exist when this type
                // is used, or the FileInputStream constructor throws.
                body = RequestBodyUtil.create(mediaType, new FileInputStream(file));
                requestB = new Request.Builder()
                        .url(url)
                        .put(body);
                break;
            // GET and DELETE send no body, so json stays empty and the log line below shows an
            // empty request.
            case 4: // GET
                requestB = new Request.Builder()
                        .url(url)
                        .get();
                break;
            case 5: //DELETE
                requestB = new Request.Builder()
                        .url(url)
                        .delete();
                break;
        }

		Log.d(logTag, String.format("URL: %s", url));
        Log.d(logTag, String.format("request >>> %s", json));

        // addHeader appends rather than replaces, so a caller-supplied Content-Type is sent
        // alongside the one set above.
        if (requestB != null && headers != null) {
            for (String header : headers.keySet()) {
                requestB.addHeader(header, headers.get(header));
            }
        }

        Request request = requestB
                .build();

        // The timeouts must be set before newCall, since the call takes the client's settings at
        // creation.
        client.setConnectTimeout(timeout, TimeUnit.MILLISECONDS);
        client.setReadTimeout(timeout, TimeUnit.MILLISECONDS);
        client.setWriteTimeout(timeout, TimeUnit.MILLISECONDS);

        // Blocks the calling thread; network failures and timeouts surface as IOException to the
        // caller, not through the listener.
        Response response = client.newCall(request).execute();

        handleResponse(response);
	}

	/**
	 * Same as the four-argument version but sends to newUrl instead of the url field.
	 */
	public void doRequest(REQ req,
			Map<String, String> headers,
			REQUEST_TYPES typeRequest,
			File file, String newUrl) throws IOException {

        OkHttpClient client = new OkHttpClient();
        RequestBody body = null;
        Request.Builder requestB = null;

        ObjectMapper mapper = new ObjectMapper();
        SimpleModule module = new SimpleModule();
        module.addDeserializer(Date.class, new CustomDateDeserializer());
        module.addSerializer(Date.class, new CustomDateSerializer());
        mapper.disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);
        mapper.registerModule(module);

        String json = "";

        switch (typeRequest.getValue()){
            case 1: // POST
                json = mapper.writeValueAsString(req);
                body = RequestBody.create(MediaType.parse("application/json"), json);
                // newUrl is used for this call only; this worker never reads or changes the url
                // field.
                requestB = new Request.Builder()
                        .url(newUrl)
                        .post(body)
                        .addHeader("Content-Type", "application/json");
                break;
            case 2: // PUT
                json = mapper.writeValueAsString(req);
                body = RequestBody.create(MediaType.parse("application/json"), json);
                requestB = new Request.Builder()
                        .url(newUrl)
                        .put(body)
                        .addHeader("Content-Type", "application/json");
                break;
            case 3: // PUT IMAGE
                MediaType mediaType = MediaType.parse("image/png; charset=utf-8");
                body = RequestBodyUtil.create(mediaType, new FileInputStream(file));
                requestB = new Request.Builder()
                        .url(newUrl)
                        .put(body);
                break;
            case 4: // GET
                requestB = new Request.Builder()
                        .url(newUrl)
                        .get();
                break;
            case 5: //DELETE
                requestB = new Request.Builder()
                        .url(newUrl)
                        .delete();
                break;
        }

		Log.d(logTag, String.format("URL: %s", newUrl));
        Log.d(logTag, String.format("request >>> %s", json));

        if (requestB != null && headers != null) {
            for (String header : headers.keySet()) {
                requestB.addHeader(header, headers.get(header));
            }
        }

        Request request = requestB
                .build();

        client.setConnectTimeout(timeout, TimeUnit.MILLISECONDS);
        client.setReadTimeout(timeout, TimeUnit.MILLISECONDS);
        client.setWriteTimeout(timeout, TimeUnit.MILLISECONDS);

        Response response = client.newCall(request).execute();

        handleResponse(response);
	}

	/**
	 * Affects later calls through the overloads that use the url field, not ones already
	 * executing.
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Maps a status to exactly one result callback; for example 201 gives onSuccess, 404 gives
	 * onNotFound, and 503 falls to default and gives onInternalServerError.
	 */
	private void handleResponse(Response response) throws IOException {
        int statusCode = response.code();

        // The body is read fully once here, so every branch below reuses this string instead of
        // reading the response again.
        String responseBody = response.body().string();

        Log.d(logTag, String.format("response %d <<< %s", statusCode, responseBody));
		if (listener != null) {
            ObjectMapper mapper = new ObjectMapper();
            SimpleModule module = new SimpleModule();
            module.addDeserializer(Date.class, new CustomDateDeserializer());
            module.addSerializer(Date.class, new CustomDateSerializer());
            mapper.disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);
            mapper.registerModule(module);

			// On 2xx an empty body gives a null object; a body that does not match classResp throws
			// out of this method instead of reaching a callback.
			if (statusCode >= 200 && statusCode < 300) { // Success (any 2xx).
				// onSuccess runs before handleUpgrade, so the upgrade notice follows the result
				// callback.
				listener.onSuccess(responseBody.isEmpty() ? null : mapper.readValue(responseBody, classResp));
				handleUpgrade(response);
				return;
			}

			// Parse failures are caught for 412, 426, 500 and other codes, which then pass null;
			// 401 is not guarded, so a non-matching 401 body throws to the caller.
			switch (statusCode) {
				case 400: // Bad request.
					// 400, 403 and 404 always pass null, whatever body the server sent.
					listener.onBadRequest(null);
                    handleUpgrade(response);
					break;
				case 401: // Failed authentication.
					RESP respObj = null;
					if (responseBody != null && !responseBody.isEmpty()) {
						respObj = mapper.readValue(responseBody, classResp);
					}
					listener.onUnauthorized(respObj);
                    handleUpgrade(response);
					break;
				case 403: // Forbidden.
                    listener.onForbidden(null);
                    handleUpgrade(response);
					break;
				case 404: // Not Found.
                    listener.onNotFound(null);
                    handleUpgrade(response);
					break;
                case 412: // Error on pre-conditions.
                    try {
                        listener.onErrorData(mapper.readValue(responseBody, classResp));
                    } catch (Exception e) {
                        listener.onErrorData(null);
                    }
                    break;
                // 418 is reported as a wrong device date/time and, like 412, skips the
                // upgrade-header check.
                case 418:
                	listener.onDateTimeWrong(null);
					break;
				// The upgrade-required callback fires first, regardless of the header value, and
				// error data follows.
				case 426: // Upgrade required; the body is also reported as error data
					handleUpgradeRequired(response);
					try {
						listener.onErrorData(mapper.readValue(responseBody, classResp));
					} catch (Exception e) {
						listener.onErrorData(null);
					}
					break;
				case 500: // Internal Server Error
					try {
                        listener.onInternalServerError(mapper.readValue(responseBody, classResp));
                    } catch (Exception e) {
                        listener.onInternalServerError(null);
                    }
                    handleUpgrade(response);
                    break;
				default: // Default
					try {
						listener.onInternalServerError(mapper.readValue(responseBody, classResp));
					} catch (Exception e) {
						listener.onInternalServerError(null);
					}
                    handleUpgrade(response);
					break;
			}
		}
	}

    /**
     * Only a header value of exactly 1 notifies; a missing header gives 0 and, like 2, triggers
     * nothing.
     */
    private void handleUpgrade(Response response) {
        int upgrade = upgradeNewVersion(response);
        if (upgrade == 1) {
            listener.onUpgrade(upgrade, upgradeUrl(response), upgradeMessage(response));
        }
    }

    /**
     * Unlike handleUpgrade, this always notifies and passes the raw value, which may be 0 when the
     * header is absent.
     */
    private void handleUpgradeRequired(Response response) {
        int upgrade = upgradeNewVersion(response);
        listener.onUpgradeRequired(null, upgrade, upgradeUrl(response), upgradeMessage(response));
    }

    private int upgradeNewVersion(Response response) {
        int ret = 0;
        String valor = response.headers().get("X-NEW-VERSION-AVAILABLE");
        if (valor != null) {
            // A non-numeric header value throws NumberFormatException out of handleResponse.
            ret = Integer.parseInt(valor);
        }
        return ret;
    }

    /**
     * Missing URL and message headers become empty strings, so listeners never receive null for
     * them.
     */
    private String upgradeUrl(Response response) {
        String ret = response.headers().get("X-NEW-VERSION-URL");
        if (ret == null) {
            ret = "";
        }
        return ret;
    }

    private String upgradeMessage(Response response) {
        String ret = response.headers().get("X-NEW-VERSION-MESSAGE");
        if (ret == null) {
            ret = "";
        }
        return ret;
    }

	/**
	 * Implementations get one result callback per response, possibly followed by onUpgrade;
	 * callbacks run on the thread that called doRequest.
	 */
	public interface Listener<RESP> {

		public void onSuccess(RESP responseObj);

		public void onErrorData(RESP respObj);

		public void onBadRequest(RESP respObj);

		public void onUnauthorized(RESP respObj);

		public void onForbidden(RESP respObj);

		public void onNotFound(RESP respObj);

        public void onUpgrade(int mustUpgrade, String upgradeUrl, String upgradeMessage);

        public void onUpgradeRequired(RESP responseObj, int mustUpgrade, String upgradeUrl, String upgradeMessage);

		public void onInternalServerError(RESP respObj);

        public void onException(Throwable t);
        
        public void onDateTimeWrong(RESP respObj);

	}

}
