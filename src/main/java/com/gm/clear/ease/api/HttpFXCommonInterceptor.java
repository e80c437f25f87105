package com.gm.clear.ease.api;

import android.os.Build;

import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import u3149u3149u314cu314cu314cu3149.u3149u3149u314bu314au314cu314cu314bu314b;
import u3149u3149u314cu314cu314cu3149.u314au3149u314bu314bu314au314au314c;
import u3149u3149u314cu314cu314cu3149.u314au314bu3149u314bu314bu314bu314cu314au314bu314b;

public class HttpFXCommonInterceptor implements u314au3149u314bu314bu314au314au314c {

    public static String TAG = "okhttp";
    public Map<String, Object> headMap = null;

    public HttpFXCommonInterceptor(Map<String, Object> headMap) {
        this.headMap = headMap;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    public u314au314bu3149u314bu314bu314bu314cu314au314bu314b intercept(u314au3149u314bu314bu314au314au314c.u314bu3149u3149u314au314au314bu314au3149u3149u314c chain) throws IOException {
        // Every request goes out with the headers from headMap added before it proceeds down the
        // chain.
        u314au314bu3149u314bu314bu314bu314cu314au314bu314b response = chain.ㅉㅌㅌㅉ(
                RequestFXHeaderHelper.getCommonHeaders(chain.ㅋㅉㅉㅊㅊㅋㅊㅉㅉㅌ(), headMap).ㅉㅌㅌㅉ()
        );

        // Stays empty when there is no body, so the rebuilt response then carries an empty body.
        String body = "";
        if (response != null) {
            u3149u3149u314bu314au314cu314cu314bu314b responseBody = response.ㅋㅉㅉㅊㅊㅋㅊㅉㅉㅌ();
            if (responseBody != null) {
                // Reads the whole body into memory as a string. It can be read only once.
                body = responseBody.string();
                try {
                    // Parsed only to report a malformed JSON body.
                    new JSONObject(body);
                } catch (JSONException e) {
                    // A malformed body is still passed on unchanged. The parse failure is only
                    // printed.
                    e.printStackTrace();
                }
            }
        }

        // The body was consumed above, so the response gets a fresh one.
        u314au314bu3149u314bu314bu314bu314cu314au314bu314b.u314bu3149u3149u314au314au314bu314au3149u3149u314c builder = response.ㅌㅌㅋㅉㅋㅌㅌ();
        // The new body has a null media type and holds the same text that was read.
        builder.ㅉㅌㅌㅉ(u3149u3149u314bu314au314cu314cu314bu314b.create(null, body));
        return builder.ㅉㅋㅋㅋㅋㅌ();
    }
}
