/*
 * Copies a request and appends every entry of a header map as a header, using each value's
 * toString. A null request yields null, and a null map value throws NullPointerException.
 */
package com.gm.clear.ease.api;

import android.os.Build;

import androidx.annotation.RequiresApi;

import java.util.Map;
import java.util.Objects;

import okhttp3.Request;

public class RequestFXHeaderHelper {
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static Request.Builder getCommonHeaders(Request request, Map<String, Object> headMap) {
        if (request == null) return null;
        Request.Builder
                builder = request.newBuilder();

        if (headMap != null && headMap.size() > 0) {
            for (String key : headMap.keySet()) {
                // addHeader appends rather than replaces, so a key the request already has ends up
                // with two values.
                builder.addHeader(key, Objects.requireNonNull(headMap.get(key)).toString());
            }
        }
        // Keeps the original request's method and body.
        builder.method(request.method(), request.body());
        return builder;
    }
}
