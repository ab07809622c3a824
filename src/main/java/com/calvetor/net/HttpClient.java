/*
 * Sends form-encoded HTTP requests to paths under a configurable server base URL and turns each
 * answer into a ResponseCallback call. send hands the work to a cached thread pool and delivers
 * the callback through a main-looper Handler. request and postSync run execute on the caller's
 * thread and call back directly. execute builds the URL or form body from RequestParams, reads the
 * whole answer as UTF-8, and in its finally block passes the byte counts to recordTraffic, which
 * TrafficStore keeps per day and network type.
 */
package com.calvetor.net;

import android.os.Handler;
import android.os.Looper;

import com.calvetor.EwinApplication;
import com.calvetor.dao.TrafficDetail;
import com.calvetor.exception.ResponseException;
import com.calvetor.repository.TrafficStore;
import com.calvetor.util.DateUtil;
import com.calvetor.util.NetworkUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 访问服务器接口的客户端。
 * 路径相对于服务器地址，服务器地址取自系统属性 ewin.server.url（默认 http://127.0.0.1:8090/）。
 * get/post/put/delete 在后台线程发送，回调在主线程执行；request、postSync 在调用线程同步发送并回调。
 * 应答码 2xx 回调 onSuccess；其它应答码回调 onFailure(应答码, 应答, ResponseException, 应答体)；
 * 请求没有发出或没有应答时回调 onFailure(0, null, 异常, null)。
 * 每次请求的收发字节计入当天流量（按当前网络），并记录流量详情。
 */
public class HttpClient {

    /** 服务器地址的设置项 */
    public static final String BASE_URL_PROPERTY = "ewin.server.url";

    private static final String DEFAULT_BASE_URL = "http://127.0.0.1:8090/";

    /**
     * Timeouts are in milliseconds: 15 s to connect and 30 s per read.
     */
    private static final int CONNECT_TIMEOUT = 15000;

    private static final int READ_TIMEOUT = 30000;

    /**
     * A cached pool starts a thread per concurrent request and reuses idle ones.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    static {
        // 会话以 cookie 保持
        if (CookieHandler.getDefault() == null) {
            // HttpURLConnection consults the default CookieHandler, so a session cookie set by one
            // answer is sent with later requests. A handler that is already installed is left in
            // place.
            CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        }
    }

    /**
     * 服务器地址，以 / 结尾
     */
    public static String getBaseUrl() {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        // A base given without a trailing slash gets one, so paths are appended without a leading
        // slash.
        return baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    public static void get(String path, RequestParams params, ResponseCallback callback) {
        send("GET", path, params, callback);
    }

    public static void post(String path, RequestParams params, ResponseCallback callback) {
        send("POST", path, params, callback);
    }

    public static void put(String path, RequestParams params, ResponseCallback callback) {
        send("PUT", path, params, callback);
    }

    public static void delete(String path, RequestParams params, ResponseCallback callback) {
        send("DELETE", path, params, callback);
    }

    /**
     * 同步 GET 请求，回调在调用线程执行（用于后台同步任务）
     */
    public static void request(String path, RequestParams params, ResponseCallback callback) {
        execute("GET", path, params, callback, false);
    }

    /**
     * 同步 POST 请求，回调在调用线程执行（用于后台任务里先后提交）
     */
    public static void postSync(String path, RequestParams params, ResponseCallback callback) {
        execute("POST", path, params, callback, false);
    }

    private static void send(final String method, final String path, final RequestParams params,
                             final ResponseCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                execute(method, path, params, callback, true);
            }
        });
    }

    private static void execute(String method, String path, RequestParams params,
                                final ResponseCallback callback, boolean onMainThread) {
        final int statusCode;
        final ApiResponse response;
        final String content;
        HttpURLConnection connection = null;
        long sent = 0;
        long received = 0;
        int code = 0;
        try {
            // One string serves as both query and form body. Null params mean none are sent.
            String query = params == null ? "" : params.toString();
            boolean hasBody = "POST".equals(method) || "PUT".equals(method);
            String url = getBaseUrl() + path;
            if (!hasBody && query.length() > 0) {
                // If the path already has a query, the parameters join it with &. For example,
                // path "list?type=1" with page=2 becomes "list?type=1&page=2".
                url += (url.contains("?") ? "&" : "?") + query;
            }
            // Sent bytes count the URL and, further down, the body; headers are not counted.
            sent = url.getBytes("UTF-8").length;
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setRequestProperty("Accept", "application/json");
            if (hasBody) {
                byte[] body = query.getBytes("UTF-8");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
                sent += body.length;
            }
            // code mirrors statusCode because the finally block cannot read statusCode. That final
            // variable is not definitely assigned when an exception is thrown earlier.
            statusCode = code = connection.getResponseCode();
            response = new ApiResponse(statusCode, connection.getHeaderFields());
            // For 4xx and 5xx answers the body is on the error stream, which may be null; content
            // is then null.
            InputStream in = statusCode >= 400 ? connection.getErrorStream() : connection.getInputStream();
            byte[] data = in == null ? null : readBytes(in);
            received = data == null ? 0 : data.length;
            content = data == null ? null : new String(data, "UTF-8");
        } catch (final IOException e) {
            deliver(onMainThread, new Runnable() {
                @Override
                public void run() {
                    // Status 0 and a null response mark that no answer was received.
                    callback.onFailure(0, null, e, null);
                }
            });
            // The finally block still runs after this return, so traffic is recorded for failed
            // requests too.
            return;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // Traffic is recorded under the relative path, not the full URL.
            recordTraffic(path, code, sent, received);
        }
        deliver(onMainThread, new Runnable() {
            @Override
            public void run() {
                // Only 2xx counts as success. Any other code, 3xx included, reaches onFailure with
                // a ResponseException that carries the code and the body.
                if (statusCode >= 200 && statusCode < 300) {
                    callback.onSuccess(statusCode, response, content);
                } else {
                    callback.onFailure(statusCode, response,
                            new ResponseException("request failed,statusCode:" + statusCode + ",content:" + content), content);
                }
            }
        });
    }

    private static void deliver(boolean onMainThread, Runnable runnable) {
        // Asynchronous callers get the callback on the UI thread. Synchronous callers get it
        // before execute returns.
        if (onMainThread) {
            mainHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        // The stream is closed here; the connection itself is closed in execute's finally block.
        in.close();
        return out.toByteArray();
    }

    /**
     * 记录一次请求的流量：收发字节计入当天 WiFi 或移动网络的流量，并保存流量详情（以KB计）
     *
     * @param path       接口地址
     * @param statusCode 应答码，没有应答时为0
     */
    static synchronized void recordTraffic(String path, int statusCode, long sent, long received) {
        // The method is synchronized, so requests finishing together on pool threads record one at
        // a time. Without an application instance there is no context for the network type or the
        // store, so nothing is recorded.
        EwinApplication application = EwinApplication.getInstance();
        if (application == null) {
            return;
        }
        String type = NetworkUtil.getNetworkType(application);
        String date = DateUtil.formatDate("yyyy-MM-dd", new Date());
        // Traffic on any other network type is not added to the daily totals, though a detail
        // record is still saved.
        if (NetworkUtil.NETWORK_WIFI.equals(type)) {
            TrafficStore.addWifiTraffic(date, received, sent);
        } else if (NetworkUtil.NETWORK_MOBILE.equals(type)) {
            TrafficStore.addMobileTraffic(date, received, sent);
        }
        int query = path.indexOf('?');
        TrafficDetail detail = new TrafficDetail();
        // Any query part is cut off before the URL is stored.
        detail.setUrl(query < 0 ? path : path.substring(0, query));
        detail.setType(type);
        // Values are rounded up to whole KB: 0 bytes gives 0, 1 byte gives 1, and 1025 bytes gives
        // 2.
        detail.setUp((sent + 1023) / 1024);
        detail.setDown((received + 1023) / 1024);
        detail.setHttpStatus(statusCode);
        detail.setTime(System.currentTimeMillis());
        TrafficStore.saveTrafficDetail(detail);
    }

    /**
     * 请求参数，GET/DELETE 放在地址上，POST/PUT 以表单提交
     */
    public static class RequestParams {

        /**
         * Key-value pairs are kept in insertion order, in a list rather than a map so that one key
         * can repeat.
         */
        private final List<String[]> params = new ArrayList<String[]>();

        /**
         * 设置参数，替换同名参数
         */
        public void put(String key, String value) {
            // The loop walks backwards, so removing an entry does not shift the entries still to
            // be checked.
            for (int i = params.size() - 1; i >= 0; i--) {
                if (params.get(i)[0].equals(key)) {
                    params.remove(i);
                }
            }
            // A null value removes the key without adding a new one, because add ignores nulls.
            add(key, value);
        }

        /**
         * 追加参数，同名参数可有多个
         */
        public void add(String key, String value) {
            // Pairs with a null key or a null value are dropped silently.
            if (key != null && value != null) {
                params.add(new String[]{key, value});
            }
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            try {
                for (String[] param : params) {
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    // Both parts are URL-encoded as UTF-8, with spaces becoming +. For example,
                    // put("page","1") followed by add("id","5") and add("id","6") gives
                    // page=1&id=5&id=6.
                    sb.append(URLEncoder.encode(param[0], "UTF-8")).append('=')
                            .append(URLEncoder.encode(param[1], "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this branch is not expected to run.
                throw new IllegalStateException(e);
            }
            return sb.toString();
        }
    }

    /**
     * 请求结果回调
     */
    public interface ResponseCallback {

        void onSuccess(int statusCode, ApiResponse response, String content);

        /**
         * statusCode is 0 and response is null when no answer arrived. Otherwise content is the
         * answer body, which may be null.
         */
        void onFailure(int statusCode, ApiResponse response, Exception e, String content);
    }
}
