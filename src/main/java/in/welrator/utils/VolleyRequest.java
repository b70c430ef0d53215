package in.welrator.utils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @purpose Volley request with form parameters that parses the response as a JSONObject
 */
public class VolleyRequest extends Request<JSONObject> {

    private Response.Listener<JSONObject> listener;
    private Map<String, String> params;

    /**
     * This constructor always issues GET. Volley sends getParams() only as a POST, PUT or PATCH
     * body, so for GET these params are not sent and values must go in the URL.
     */
    public VolleyRequest(String url, Map<String, String> params, Response.Listener<JSONObject> responseListener,
                         Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        listener = responseListener;
        this.params = params;
    }

    /**
     * Make a request with the given method and return the response parsed as JSON.
     *
     * @param method           HTTP method of the request
     * @param url              URL of the request to make
     * @param params           form parameters sent with the request
     * @param responseListener
     * @param errorListener
     */
    public VolleyRequest(int method, String url, Map<String, String> params,
                         Response.Listener<JSONObject> responseListener,
                         Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        listener = responseListener;
        this.params = params;

    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> result;
        try {
            // The charset comes from the Content-Type header. Volley falls back to ISO-8859-1 when
            // the header names none.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // An empty body or a top-level array fails here and reaches the error listener as a
            // ParseError. The cache entry follows the response headers.
            result = Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }
        return result;
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // A null listener throws here on every successful response.
        listener.onResponse(response);
    }
}
