/*
 * Holds the status code and header map of one HTTP response, with a compact toString for logging.
 */
package com.calvetor.net;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 服务器应答：状态码和应答头。应答体以字符串另行交给回调。
 */
public class ApiResponse {

    private final int statusCode;

    private final Map<String, List<String>> headers;

    public ApiResponse(int statusCode, Map<String, List<String>> headers) {
        this.statusCode = statusCode;
        // A null header map is replaced by an empty one, so getHeaders and toString never meet
        // null.
        this.headers = headers == null ? Collections.<String, List<String>>emptyMap() : headers;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Example output: statusCode:200,Content-Type:[application/json]. Each header value is a
        // list and is printed in List form.
        sb.append("statusCode:").append(statusCode);
        for (Map.Entry<String, List<String>> header : headers.entrySet()) {
            // HttpURLConnection puts the status line under a null key
            if (header.getKey() != null) {
                sb.append(',').append(header.getKey()).append(':').append(header.getValue());
            }
        }
        return sb.toString();
    }
}
