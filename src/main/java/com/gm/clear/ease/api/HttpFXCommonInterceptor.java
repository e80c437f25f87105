/*
 * OkHttp interceptor that adds the headers from a shared map to each outgoing request through
 * RequestFXHeaderHelper. It then reads the whole response body into a string and parses it as JSON
 * only to print a stack trace on failure. Finally it returns a copy of the response that carries
 * that string as a new body.
 */
package com.gm.clear.ease.api;

import android.os.Build;

import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.ResponseBody;
import okhttp3.Interceptor;
import okhttp3.Response;

public class HttpFXCommonInterceptor implements Interceptor {

    public static String TAG = "okhttp";
    public Map<String, Object> headMap = null;

    public HttpFXCommonInterceptor(Map<String, Object> headMap) {
        this.headMap = headMap;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Response response = chain.proceed(
                RequestFXHeaderHelper.getCommonHeaders(chain.request(), headMap).build()
        );

        String body = "";
        if (response != null) {
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                // string() reads the full body into memory and closes it, so an empty or non-JSON
                // body is still passed on as it was.
                body = responseBody.string();
                try {
                    // Parsed only to report a malformed JSON body.
                    new JSONObject(body);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // The body was consumed above, so the response gets a fresh one.
        Response.Builder builder = response.newBuilder();
        // A null media type means the rebuilt body reports no content type of its own.
        builder.body(ResponseBody.create(null, body));
        return builder.build();
    }
}
