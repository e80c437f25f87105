package com.gm.clear.ease.api;

import android.os.Build;

import androidx.annotation.RequiresApi;

import java.util.Map;
import java.util.Objects;

import u3149u3149u314cu314cu314cu3149.u3149u3149u314au314au314cu314bu314bu3149u314b;

public class RequestFXHeaderHelper {
    /**
     * Copies the request into a builder and passes it each headMap entry as a name and a
     * toString() value.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static u3149u3149u314au314au314cu314bu314bu3149u314b.u314bu3149u3149u314au314au314bu314au3149u3149u314c getCommonHeaders(u3149u3149u314au314au314cu314bu314bu3149u314b request, Map<String, Object> headMap) {
        // A null request yields null rather than a builder.
        if (request == null) return null;
        u3149u3149u314au314au314cu314bu314bu3149u314b.u314bu3149u3149u314au314au314bu314au3149u3149u314c
                builder = request.ㅉㅉㅋㅊㅋㅌㅋㅊㅊ();

        if (headMap != null && headMap.size() > 0) {
            for (String key : headMap.keySet()) {
                // Every value in headMap must be non-null, or requireNonNull throws
                // NullPointerException.
                builder.ㅋㅋㅌㅌㅌㅊㅉㅌㅌㅊ(key, Objects.requireNonNull(headMap.get(key)).toString());
            }
        }
        // Keeps the original request's method and body.
        builder.ㅋㅊㅋㅋㅉㅊㅊ(request.ㅌㅌㅋㅋㅉㅋㅉㅊㅋㅉ(), request.ㅋㅉㅉㅊㅊㅋㅊㅉㅉㅌ());
        return builder;
    }
}
