/*
 * Volley request that always issues a GET and then turns the response body into an instance of the
 * given class with Gson. Volley calls parseNetworkResponse on its worker thread. On success,
 * deliverResponse hands the parsed object to the success listener. Unreadable charsets and
 * malformed JSON become ParseError results, which go to the error listener instead.
 */
package com.beltedex.cocoband.biz;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Gson网络请求解析器
 */
public class GsonRequest<T> extends Request<T> {
    private final Response.Listener<T> responseListener;
    private final Gson gson = new Gson();
    private final Class<T> clazz;
    private final Map<String, String> headers;

    /**
     * @param url     URL链接
     * @param clazz   JSON类
     * @param headers 请求头部
     * @param listener 成功返回值
     * @param errorListener 错误返回值
     */
    public GsonRequest(String url, Class<T> clazz, Map<String, String> headers,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.clazz = clazz;
        this.headers = headers;
        this.responseListener = listener;
    }

    @Override
    protected void deliverResponse(T response) {
        responseListener.onResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A null header map falls back to Volley's default headers, so callers can pass null when
        // they need no extra headers.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, and Volley's parser falls back to
            // ISO-8859-1 when none is named.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

}
