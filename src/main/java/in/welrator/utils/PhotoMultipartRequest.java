/*
 * Volley request that sends a multipart POST body from an HttpMime MultipartEntityBuilder and
 * delivers the reply as a JSONObject. The entity is built once in the constructor.
 * getBodyContentType and getBody both read that one entity, so the header's boundary matches the
 * body's. Responses that cannot be decoded or parsed become ParseErrors for the error listener.
 */
package in.welrator.utils;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * POSTs a multipart body built by the caller and parses the response as a JSONObject.
 */
public class PhotoMultipartRequest extends Request<JSONObject> {

    private final Response.Listener<JSONObject> mListener;
    private final HttpEntity mHttpEntity;

    public PhotoMultipartRequest(String url, MultipartEntityBuilder entityBuilder,
                                 Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        mListener = listener;
        // The builder is used once here and the result kept; later changes to the builder do not
        // affect this request.
        mHttpEntity = entityBuilder.build();
    }

    @Override
    public String getBodyContentType() {
        // The multipart content type includes the boundary that separates the parts written by
        // getBody.
        return mHttpEntity.getContentType().getValue();
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // On an IOException the error is logged and whatever bytes were written so far are
            // returned as the body.
            mHttpEntity.writeTo(bos);
        } catch (IOException e) {
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
        }
        return bos.toByteArray();
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the response headers, falling back to Volley's default when
            // none is given.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Both failure types are wrapped as ParseError, so the error listener sees one error
            // type for a bad response.
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        mListener.onResponse(response);
    }
}
