/*
 * A Volley string request that always declares a JSON UTF-8 content type and supplies its own body
 * and headers. The constructors choose POST or GET and build the header map: from the caller,
 * empty, or with only a "token" entry. Responses are delivered as strings through the given
 * listeners.
 */
package com.tortador.attendance.network.request;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class StringDataRequest extends StringRequest {
    private final String requestBody;
    private final Map<String, String> header;

    /**
     * POST with caller-supplied headers; the map reference is kept, so changes the caller makes
     * later are seen by getHeaders.
     */
    public StringDataRequest(String url, Map<String, String> mapHeader, String requestBody,
                             Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, listener, errorListener);
        this.requestBody = requestBody;
        this.header = mapHeader;
    }

    /**
     * POST whose only header is "token", set to the given access token.
     */
    public StringDataRequest(String url, String requestBody, String accessToken,
                             Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, url, listener, errorListener);
        this.requestBody = requestBody;
        this.header = new HashMap<>();
        this.header.put("token", accessToken);
    }

    /**
     * GET with no headers; the body defaults to an empty JSON object.
     */
    public StringDataRequest(String url,
                             Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, url, listener, errorListener);
        this.requestBody = "{}";
        this.header = new HashMap<>();
    }

    /**
     * GET whose only header is "token"; the body again defaults to "{}".
     */
    public StringDataRequest(String url, String accessToken,
                             Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.GET, url, listener, errorListener);
        this.requestBody = "{}";
        this.header = new HashMap<>();
        this.header.put("token", accessToken);
    }


    @Override
    public byte[] getBody() throws AuthFailureError {
        // Encodes the body as UTF-8 to match the charset declared in getBodyContentType; a null
        // body yields null rather than throwing.
        return requestBody == null ? null : requestBody.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Returns the stored map itself, not a copy.
        return header;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
