/*
 * Sends the app's network calls through the shared Volley queue held by the application instance.
 * Form-style calls go through VolleyRequest with a parameter map. The bulk calls serialise a small
 * holder class with Gson and post it as raw JSON through jsonRequest, and the picture upload
 * builds a multipart body. Most callbacks only log. uploadPic and requestProfileDetails pass
 * results to a listener, and uploadPic opens the processing dialog itself and closes it in both
 * callbacks. Retry policies differ per call, from a single attempt up to four attempts.
 */
package in.welrator.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import in.welrator.WelratorApplication;
import in.welrator.data.ContactUpload;
import in.welrator.data.Following;
import in.welrator.data.Question;
import in.welrator.data.User;
import in.welrator.listeners.PicUploadListener;
import in.welrator.listeners.RequestCompleteListener;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestUtils {

    /**
     * The fully qualified class name, used as the log tag by several callbacks.
     */
    private static final String TAG = RequestUtils.class.getName();

    /**
     * @param context
     * @param listener
     * @param userId
     */
    public static void uploadPic(final Context context, final PicUploadListener listener, String userId, Bitmap bitmap) {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        // The dialog opens before the JPEG compression, and both callbacks below close it.
        Utils.showProcessingDialog(context);

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Quality 40 of 100 trades image detail for a smaller upload body.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, bos);
        byte[] data = bos.toByteArray();

        ContentType contentType = ContentType.create("image/jpeg");
        // For example, user "42" gives "welrator_42_12345". The millisecond suffix keeps repeat
        // uploads by one user apart.
        String filename = "welrator_" + userId + "_" + System.currentTimeMillis();

        // The image goes in the part named file, and its extension travels as a separate text
        // part.
        builder.addBinaryBody("file", data, contentType, filename);
        builder.addTextBody("extension", "jpg");
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        builder.setLaxMode().setBoundary("xx").setCharset(Charset.forName("UTF-8"));
        PhotoMultipartRequest photoMultipartRequest = new PhotoMultipartRequest(Url.UPLOAD_PIC, builder, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("response", "" + response);
                // A reply without a url key never reaches the listener, and neither does one whose
                // value fails to read; the dialog is closed either way.
                if (response.has("url")) {
                    try {
                        listener.onPicUpload(response.getString("url"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                Utils.hideProcessingDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Utils.hideProcessingDialog();
                Log.e("error", "" + error);
            }
        });
        // One attempt with a 10 second timeout: with zero retries, the backoff multiplier is never
        // applied.
        int TEN_SECOND_MS = 10 * 1000;
        photoMultipartRequest.setRetryPolicy(new
                DefaultRetryPolicy(TEN_SECOND_MS,
                0,
                1f));
        WelratorApplication.getInstance().addToRequestQueue(photoMultipartRequest);
    }

    /**
     * @param url
     * @param listener
     */
    public static void requestProfileDetails(final String url, final RequestCompleteListener listener) {
        // The parameter map is empty, so any query must already be part of url.
        VolleyRequest request = new VolleyRequest(Request.Method.GET, url,
                new HashMap<String, String>(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("user_details", response.toString());
                // Gson maps the reply's keys onto User fields, and the parsed object goes to the
                // listener only on success.
                Gson gson = new GsonBuilder().create();
                User userProfileData = gson.fromJson(response.toString(), User.class);
                listener.onProfileRequestComplete(userProfileData);


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failure never calls the listener, so a caller waiting on it gets no signal
                // beyond the closed dialog and the log line.
                Utils.hideProcessingDialog();
                Log.e(TAG, error.toString());
            }
        });
        WelratorApplication.getInstance().addToRequestQueue(request, "REQUEST_PROFILE");
    }


    /**
     * Sends the question id, the user id and the post's current upvote flag as form fields. The
     * flag becomes text by string concatenation; for a boolean, true becomes "true".
     */
    public static void votePost(Question post, String userId) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("question_id", post.quesId);
        parameters.put("user_id", userId);
        parameters.put("isUpvote", post.isUpvotedByCurrentUser + "");
        makeJsonRequest(parameters, Url.UPVOTE_POST);
    }

    /**
     * Unlike votePost, sends no vote flag, only the question and user ids.
     */
    public static void unVotePost(Question post, String userId) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("question_id", post.quesId);
        parameters.put("user_id", userId);
        makeJsonRequest(parameters, Url.UNVOTE_POST);
    }

    /**
     * Fire-and-forget POST: the map reaches the body through VolleyRequest.getParams, the reply is
     * only logged and an error only prints its stack trace. No retry policy is set, so the request
     * keeps Volley's default.
     */
    public static void makeJsonRequest(Map<String, String> parameters, String url) {
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, parameters, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("tag", response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
            }
        });
        WelratorApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Like makeJsonRequest, but with a longer retry policy and errors logged under TAG.
     */
    public static void requestPost(String url, HashMap<String, String> params) {
        VolleyRequest request = new VolleyRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG, response.toString());
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, error.toString());
            }
        });

        // After each failure DefaultRetryPolicy adds the current timeout times the multiplier.
        // With 3 retries and a multiplier of 1, the four attempts get 30, 60, 120 and 240 seconds.
        request.setRetryPolicy(new DefaultRetryPolicy((int) TimeUnit.SECONDS.toMillis(30), 3, 1f));
        WelratorApplication.getInstance().addToRequestQueue(request);
    }


    /**
     * Gson writes the Follow holder, so user "42" with two followings becomes
     * {"current_user_id":"42","following":[...]}, with each element in the form Gson gives
     * Following.
     */
    public static void bulkFollowRequest(String userId, ArrayList<Following> followings) {
        Follow bulkFollow = new Follow();
        bulkFollow.currentUserId = userId;
        bulkFollow.followings = followings;
        Gson gson = new GsonBuilder().create();
        String json = gson.toJson(bulkFollow);
        Log.e("json", json);
        jsonRequest(Url.BULK_FOLLOW, json);
    }

    /**
     * Posts a prepared JSON string as the raw request body and logs the JSON reply; errors are
     * only logged. Both the bulk follow and the contact upload calls share this path.
     */
    private static void jsonRequest(String url, String json) {
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e(TAG, response.toString());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e(TAG, "Error: " + error.getMessage());
            }
        }) {

            /**
             * Passing some request headers
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers sent with the body: a JSON content type plus a separate charset header.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("charset", "utf-8");
                return headers;
            }

        };
        // The first attempt gets five minutes. With 3 retries and a multiplier of 1 the timeout
        // doubles each time, to 10, 20 and 40 minutes.
        int socketTimeout = (int) TimeUnit.SECONDS.toMillis(5 * 60);
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 3, 1f);
        jsonObjReq.setRetryPolicy(policy);
        WelratorApplication.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Same path as bulkFollowRequest, but the Upload holder gives the body the keys
     * current_user_id and contacts.
     */
    public static void uploadContactRequest(String userId, ArrayList<ContactUpload> contactsUpload) {
        Upload upload = new Upload();
        upload.currentUserId = userId;
        upload.contacts = contactsUpload;
        Gson gson = new GsonBuilder().create();
        String json = gson.toJson(upload);
        Log.e("json", json);
        jsonRequest(Url.UPLOAD_CONTACT, json);
    }

    /**
     * Gson holder for the bulk follow body. The annotations fix the JSON key names, so renaming
     * the Java fields leaves the body's keys unchanged.
     */
    static class Follow implements Serializable {

        @SerializedName(value = "current_user_id")
        public String currentUserId;
        @SerializedName(value = "following")
        public ArrayList<Following> followings;
    }

    /**
     * Gson holder for the contact upload body, with its keys fixed by annotations in the same way.
     */
    static class Upload implements Serializable {

        @SerializedName(value = "current_user_id") public String
            currentUserId;
        @SerializedName(value = "contacts") public ArrayList<ContactUpload> contacts;
    }
}
