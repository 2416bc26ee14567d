/*
 * Volley POST request that sends files and text fields as one multipart body. The Apache
 * MultipartEntityBuilder builds that body once, in the constructor. getBodyContentType and getBody
 * both read that single entity, so the boundary in the header matches the body. The raw response
 * is decoded to a string and handed to the listener.
 */
package com.prisato.http;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class MultipartRequestUpLoad extends Request<String> {
    private final Response.Listener<String> mListener;
    private final String mFileLiseName;
    private Map<String, String> mHeaders;
    private MultipartEntityBuilder builder = MultipartEntityBuilder.create();
    private LinkedHashMap<String, File> mFileParts = new LinkedHashMap<>();
    private Map<String, String> mStringParts = new HashMap<String, String>();
    private HttpEntity entity;

    public MultipartRequestUpLoad(String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String fileListName,
                                  Map<String, File> file_params, Map<String, String> string_params) {
        super(Method.POST, url, errorListener);
        this.mFileLiseName = fileListName;
        this.mListener = listener;
        // Both maps are copied with putAll, which throws NullPointerException on a null map, so
        // callers pass empty maps rather than null.
        mFileParts.putAll(file_params);
        mStringParts.putAll(string_params);
        // The entity is built once here, so the files and fields are fixed when the request is
        // created.
        entity = buildMultipartEntity();
    }

    /**
     * 返回自定义头信息，未设置时使用默认头信息
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        // Returns custom headers when mHeaders is set, otherwise Volley's defaults.
        if (mHeaders != null) {
            return mHeaders;
        }
        return super.getHeaders();
    }

    private HttpEntity buildMultipartEntity() {

        ContentType contentType = ContentType.create("text/plain", "UTF-8");
        // File part
        for (Map.Entry<String, File> file : mFileParts.entrySet()) {
            // Every file is added under the same part name mFileLiseName and the map keys are
            // ignored, so several files arrive as repeated parts of one field.
            builder.addPart(mFileLiseName, new FileBody(file.getValue()));
        }
        // String part
        for (Map.Entry<String, String> entry : mStringParts.entrySet()) {
            // A text field that fails to be added is printed and skipped, and the remaining fields
            // are still added.
            try {
                builder.addPart(
                        entry.getKey(),
                        new StringBody(entry.getValue(), contentType));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return builder.build();
    }

    @Override
    public String getBodyContentType() {
        // The content type includes the multipart boundary that the builder generated for this
        // entity.
        return entity.getContentType().getValue();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // If writing fails, the bytes written so far are still returned as the body.
            entity.writeTo(bos);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bos.toByteArray();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {

        Response<String> result = null;
        try {
            // Decodes with the charset named in the response headers, falling back to Volley's
            // default when none is given.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            result = Response.success(jsonString,
                    getCacheEntry());
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        }
        return result;
    }

    @Override
    protected void deliverResponse(String response) {
        // Volley delivers this on the main thread, so the listener may update views directly.
        mListener.onResponse(response);
    }
}
