/*
 * Sends one image-processing request per loadHS call to a remote visual API, choosing the action,
 * version, body format and response field from homeDisplayType (1 to 9). loadHS stores its
 * arguments in fields and reads cached ak/sk from MMKV; if either is empty it fetches them through
 * fetchAccountInfo, caches them, then continues. initData runs a fixed sequence: pick action and
 * content type (building the JSON body for type 4), URL-encode the images, hash the body, fill the
 * credential, metadata and request-info objects, build an HMAC-SHA256 Authorization header, and
 * post asynchronously with OkHttp. Each step reads fields written by earlier steps, so their order
 * matters, and results reach hsCallBack.finish or hsCallBack.error.
 */
package com.gm.clear.ease.ui.huoshan;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.gm.clear.ease.util.MmkvFXUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Request;
import okhttp3.OkHttpClient;
import okhttp3.Callback;
import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.FormBody;
import okhttp3.Call;

import remote.account.AudioFXBean.ActivityHelperKt;
import remote.account.AudioFXBean.AudioFXBean;

public class FXHSUtils {
    /**
     * Tag for the debug logs of the signing strings and the error logs of responses.
     */
    public static final String TAG = "123:";
    public String ak = "";
    public String sk = "";
    public final FXCredentials credentials = new FXCredentials();
    public final FXMetaData metaData = new FXMetaData();
    public final FXHttpRequestInfo httpRequestInfo = new FXHttpRequestInfo();
    /**
     * Percent-encoded copies used only to build the text hashed in bodySHA256; the form body sent
     * in loadWeb carries the raw base64 values.
     */
    public String urlEncodeBase64Img = "", urlEncodeBase64Template = "";
    /**
     * Feature selector; a value outside 1 to 9 matches no branch in any of the chains, so the
     * action, version, contentType and bodySHA256 values from the previous call stay in place.
     */
    public int homeDisplayType = 1;
    public String base64Img = "", base64Template = "";
    /**
     * Hex SHA-256 of the request body text; it is sent as X-Content-Sha256 and is also the last
     * line of the canonical request.
     */
    public String bodySHA256 = "";
    public String cartoonType = "";
    public int targetAge = 5;
    public String hairType = "0";
    public FXHSCallBack hsCallBack = null;
    /**
     * These defaults are the type 1 values; setActionAndVersion overwrites them on every call with
     * a type from 1 to 9.
     */
    public String action = "JPCartoon";
    public String version = "2020-08-26";
    public String contentType = "application/x-www-form-urlencoded";
    public String bodyJsonStr = "";

    /**
     * Rebuilds the body as form text in the same parameter order loadWeb adds the fields, then
     * hashes it; e.g. type 3 hashes "image_base64=<encoded>&do_risk=false".
     */
    private void bodySHA256() {
        if (homeDisplayType == 1) {
            bodySHA256 = FXUtils.shaEncrypt("image_base64=" + urlEncodeBase64Img + "&cartoon_type=" + cartoonType);//卡通化
        } else if (homeDisplayType == 2) {
            bodySHA256 = FXUtils.shaEncrypt("image_base64=" + urlEncodeBase64Img);//写真
        } else if (homeDisplayType == 3) {
            bodySHA256 = FXUtils.shaEncrypt("image_base64=" + urlEncodeBase64Img + "&do_risk=false");//美颜
        } else if (homeDisplayType == 4) {
            // Type 4 hashes the JSON string that setActionAndVersion built, so that method must
            // run before this one.
            bodySHA256 = FXUtils.shaEncrypt(bodyJsonStr);//长相预测
        } else if (homeDisplayType == 5) {
            bodySHA256 = FXUtils.shaEncrypt("image_base64=" + urlEncodeBase64Img);//静图动起来
        } else if (homeDisplayType == 6) {
            bodySHA256 = FXUtils.shaEncrypt("image_base64=" + urlEncodeBase64Img + "&refine=0&return_foreground_image=1");//人像分割
        } else if (homeDisplayType == 7) {
            bodySHA256 = FXUtils.shaEncrypt("image_base64=" + urlEncodeBase64Img + "&template_base64=" + urlEncodeBase64Template + "&action_id=faceswap&version=2.0&do_risk=false");//城市仿妆
        } else if (homeDisplayType == 8) {
            bodySHA256 = FXUtils.shaEncrypt("image_base64=" + urlEncodeBase64Img + "&hair_type=" + hairType + "&do_risk=false");//发型体验官
        } else if (homeDisplayType == 9) {
            bodySHA256 = FXUtils.shaEncrypt("image_base64=" + urlEncodeBase64Img);//运镜
        }
    }

    /**
     * On success the keys go into the fields and into MMKV so later loadHS calls skip this fetch,
     * then initData continues the request; on failure only the error callback fires.
     */
    private void getAccountInfro() {
        ActivityHelperKt.fetchAccountInfo("YOUR_APP_ID", false, "YOUR_APP_SECRET", new AudioFXBean() {
            @Override
            public void error() {
                if (hsCallBack != null) hsCallBack.error();
            }

            @Override
            public void zijieInfro(String aK, String sK) {
                ak = aK;
                sk = sK;
                MmkvFXUtil.set("ak", aK);
                MmkvFXUtil.set("sk", sK);
                initData();
            }
        });
    }

    /**
     * Result has the form "HMAC-SHA256 Credential=<ak>/<scope>,
     * SignedHeaders=content-type;host;x-content-sha256;x-date, Signature=<hex>".
     */
    private String getAuthorization() {
        String strCanonicalRequest = getCanonicalRequest();
        String strStringToSign = getStringToSign(strCanonicalRequest);
        String strSignature = getSignature(strStringToSign);
        String strCredentialScope = metaData.getCredentialScope();
        Log.d(TAG, "strCanonicalRequest : " + strCanonicalRequest);
        Log.d(TAG, "strStringToSign : " + strStringToSign);
        Log.d(TAG, "strSignature : " + strSignature);
        return metaData.getAlgorithm() + " Credential=" + ak + "/" + strCredentialScope + ", SignedHeaders=" + metaData.getSignedHeaders() + ", Signature=" + strSignature;
    }

    /**
     * The header block holds one "name:value\n" line per signed header, in signed-header order,
     * skipping names absent from the map; because that block ends with its own newline, joining
     * with "\n" leaves an empty line before the signed-header list.
     */
    private String getCanonicalRequest() {
        String[] signHeaderList = metaData.getSignedHeaders().split(";");
        StringBuilder headerAndValue = new StringBuilder();
        Map<String, String> hashMap = httpRequestInfo.getHeaders();
        for (String header : signHeaderList) {
            if (hashMap.containsKey(header)) {
                headerAndValue.append(header).append(":").append(hashMap.get(header)).append("\n");
            }
        }
        // Six parts in order: method, URI, query string, header block, signed-header list, body
        // hash; e.g. "POST", "/", "Action=FacePretty&Version=...", then the headers.
        String[] canonical = {httpRequestInfo.getStrHTTPRequestMethod(), httpRequestInfo.getStrCanonicalURI(), httpRequestInfo.getStrCanonicalQueryString(), headerAndValue.toString(), metaData.getSignedHeaders(), hashMap.get("x-content-sha256")};
        return TextUtils.join("\n", canonical);
    }

    /**
     * Joins date, region, service and the terminator; called with "request", giving
     * "<date>/cn-north-1/cv/request".
     */
    private String getCredentialScope(String service) {
        String[] credentialScope = {metaData.getDate(), credentials.getRegion(), credentials.getService(), service};
        return TextUtils.join("/", credentialScope);
    }

    /**
     * Lower-case keys match the names from getSingnHeaders, so getCanonicalRequest finds every
     * one; loadWeb sends the same values under mixed-case header names.
     */
    private Map<String, String> getRequestHeaders(String bodySHA256) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("content-type", contentType);
        hashMap.put("host", "visual.volcengineapi.com");
        hashMap.put("x-content-sha256", bodySHA256);
        hashMap.put("x-date", credentials.getDate());
        return hashMap;
    }

    // Signing key is derived from the secret key through date, region and service
    private String getSignature(String stringToSign) {
        byte[] kRegion = null;
        byte[] kDate = null;
        byte[] kService = null;
        byte[] kSigning = null;
        String signature = null;
        try {
            // Each HMAC output is the key for the next, in the same order as the credential scope
            // parts: date, region, service, then "request".
            kDate = FXUtils.hmacSHA256(sk.getBytes(StandardCharsets.UTF_8), metaData.getDate());
            kRegion = FXUtils.hmacSHA256(kDate, credentials.getRegion());
            kService = FXUtils.hmacSHA256(kRegion, credentials.getService());
            kSigning = FXUtils.hmacSHA256(kService, "request");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The final HMAC over the string to sign, hex-encoded, is the Signature value in the
            // Authorization header.
            signature = FXUtils.bytes2Hex(FXUtils.hmacSHA256(kSigning, stringToSign));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signature;
    }

    /**
     * Sorting fixes the order to "content-type;host;x-content-sha256;x-date", the order used both
     * in the header block and in the SignedHeaders value.
     */
    private String getSingnHeaders() {
        List<String> signHeaderList = new ArrayList<String>();
        signHeaderList.add("content-type");
        signHeaderList.add("host");
        signHeaderList.add("x-content-sha256");
        signHeaderList.add("x-date");
        Collections.sort(signHeaderList);
        return TextUtils.join(";", signHeaderList);
    }

    /**
     * Four lines: algorithm, full timestamp from credentials.getDate(), credential scope, and the
     * hex SHA-256 of the canonical request.
     */
    private String getStringToSign(String strCanonicalRequest) {
        String hashCanonicalRequest = FXUtils.shaEncrypt(strCanonicalRequest);
        String[] stringToSign = {metaData.getAlgorithm(), credentials.getDate(), metaData.getCredentialScope(), hashCanonicalRequest};
        return TextUtils.join("\n", stringToSign);
    }

    private void urlEncodeImg() {
        try {
            urlEncodeBase64Img = URLEncoder.encode(base64Img, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters here: the credentials timestamp is set first, metaData's date is derived from
     * it, the scope needs that date, and the headers need the bodySHA256 computed before this
     * call.
     */
    private void initCredentialsData() {
        credentials.setAccessKeyID(ak);
        credentials.setSecretAccessKey(sk);
        credentials.setRegion("cn-north-1");
        credentials.setService("cv");
        credentials.setDate(FXUtils.getCurrentFormatDate());
        metaData.setAlgorithm("HMAC-SHA256");
        metaData.setSignedHeaders(getSingnHeaders());
        // The same timestamp feeds the scope date, the string to sign and the X-Date header, so
        // all of them agree within one request.
        metaData.setDate(FXUtils.toDate(credentials.getDate()));
        metaData.setCredentialScope(getCredentialScope("request"));
        httpRequestInfo.setStrHTTPRequestMethod("POST");
        httpRequestInfo.setStrCanonicalURI("/");
        httpRequestInfo.setStrCanonicalQueryString("Action=" + action + "&Version=" + version);
        // Reads the bodySHA256 field, so bodySHA256() must have run for the current body.
        httpRequestInfo.setHeaders(getRequestHeaders(bodySHA256));
    }

    /**
     * Any exception thrown while preparing, signing or building the request is turned into one
     * error callback; failures after the call is queued arrive through the OkHttp callback
     * instead.
     */
    private void initData() {
        try {
            setActionAndVersion();
            urlEncodeImg();
            urlEncodeTemplate();
            bodySHA256();
            initCredentialsData();
            String strAuthorization = getAuthorization();
            loadWeb(base64Img, base64Template, strAuthorization);
        } catch (Exception e) {
            if (hsCallBack != null) hsCallBack.error();
        }
    }

    /**
     * Adds the form fields in the same order as the text hashed in bodySHA256; type 4 instead
     * sends the JSON string that was hashed, as raw bytes.
     */
    private void loadWeb(String base64Img, String base64Template, String authorization) throws JSONException {
        OkHttpClient httpClient = new OkHttpClient();
        RequestBody requestBody = null;
        if (homeDisplayType == 1) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("image_base64", base64Img);
            formBuilder.add("cartoon_type", cartoonType);
            requestBody = formBuilder.build();
        } else if (homeDisplayType == 2) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("image_base64", base64Img);
            requestBody = formBuilder.build();
        } else if (homeDisplayType == 3) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("image_base64", base64Img);
            formBuilder.add("do_risk", "false");
            requestBody = formBuilder.build();
        } else if (homeDisplayType == 4) {
            requestBody = RequestBody.create(MediaType.parse("application/json"), bodyJsonStr.getBytes());
        } else if (homeDisplayType == 5) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("image_base64", base64Img);
            requestBody = formBuilder.build();
        } else if (homeDisplayType == 6) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("image_base64", base64Img);
            formBuilder.add("refine", "0");
            formBuilder.add("return_foreground_image", "1");
            requestBody = formBuilder.build();
        } else if (homeDisplayType == 7) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("image_base64", base64Img);
            formBuilder.add("template_base64", base64Template);
            formBuilder.add("action_id", "faceswap");
            formBuilder.add("version", "2.0");
            formBuilder.add("do_risk", "false");
            requestBody = formBuilder.build();
        } else if (homeDisplayType == 8) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("image_base64", base64Img);
            formBuilder.add("hair_type", hairType);
            formBuilder.add("do_risk", "false");
            requestBody = formBuilder.build();
        } else if (homeDisplayType == 9) {
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("image_base64", base64Img);
            requestBody = formBuilder.build();
        }
        Request.Builder builder = new Request.Builder();
        // This query must match the canonical query string built in initCredentialsData; changing
        // one without the other invalidates the signature.
        builder.url("https://visual.volcengineapi.com/?Action=" + action + "&Version=" + version);
        builder.addHeader("Host", "visual.volcengineapi.com");
        builder.addHeader("User-Agent", "volc-sdk-android/v1.0.0");
        builder.addHeader("Content-Type", contentType);
        // X-Date and X-Content-Sha256 carry the same values that were signed under x-date and
        // x-content-sha256.
        builder.addHeader("X-Date", credentials.getDate());
        builder.addHeader("X-Content-Sha256", bodySHA256);
        builder.addHeader("Authorization", authorization);
        builder.post(requestBody);
        // enqueue returns at once and OkHttp runs these callbacks on a background thread, so
        // hsCallBack.finish and error are not called on the main thread.
        httpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                if (hsCallBack != null) hsCallBack.error();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                // A non-2xx status skips body parsing and reports error.
                if (response.isSuccessful()) {
                    // The body can be read only once, so it is kept in a local for both parsing
                    // and the log at the end.
                    String responseBody = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(responseBody);
                        String code = jsonObject.optString("code", "error");//错误码
                        String data = jsonObject.optString("data", "error");//返回的内容
                        // Only code "10000" counts as success; any other code, or a missing one
                        // (which becomes "error"), reports error.
                        if (code.equals("10000")) {
                            if (hsCallBack != null) {
                                // Field read per type: "image" for 1, 2, 3, 7 and 8; the first
                                // element of "binary_data_base64" for 4; "video" for 5 and 9;
                                // "foreground_image" for 6. A missing field passes the literal
                                // "error" to finish.
                                if (homeDisplayType == 1 || homeDisplayType == 2 || homeDisplayType == 3
                                        || homeDisplayType == 7 || homeDisplayType == 8) {
                                    JSONObject jsonData = new JSONObject(data);
                                    hsCallBack.finish(jsonData.optString("image", "error"));
                                } else if (homeDisplayType == 4) {
                                    JSONObject jsonObjectBase = new JSONObject(data);
                                    JSONArray jsonArray = jsonObjectBase.optJSONArray("binary_data_base64");
                                    if (jsonArray != null && jsonArray.length() > 0)
                                        hsCallBack.finish(jsonArray.get(0).toString());
                                    else hsCallBack.error();
                                } else if (homeDisplayType == 5 || homeDisplayType == 9) {
                                    JSONObject jsonDataImgToVideo = new JSONObject(data);
                                    hsCallBack.finish(jsonDataImgToVideo.optString("video", "error"));
                                } else if (homeDisplayType == 6) {
                                    JSONObject jsonObjectCutImg = new JSONObject(data);
                                    hsCallBack.finish(jsonObjectCutImg.optString("foreground_image", "error"));
                                }
                            }
                        } else {
                            if (hsCallBack != null) hsCallBack.error();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (hsCallBack != null) hsCallBack.error();
                    }
                    // Logged after the callback has already run, for both success and failure
                    // codes.
                    Log.e(TAG, "onResponse1: " + responseBody);
                } else {
                    Log.e(TAG, "onResponse2: " + response.toString());
                    if (hsCallBack != null) hsCallBack.error();
                }
            }
        });
    }

    /**
     * Maps the type to API action, version and content type; type 4 also builds
     * {"req_key":"all_age_generation","binary_data_base64":[image],"target_age":n}, which
     * bodySHA256 hashes and loadWeb sends.
     */
    private void setActionAndVersion() {
        if (homeDisplayType == 1) {
            action = "JPCartoon";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        } else if (homeDisplayType == 2) {
            action = "ConvertPhoto";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        } else if (homeDisplayType == 3) {
            action = "FacePretty";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        } else if (homeDisplayType == 4) {
            action = "AllAgeGeneration";
            version = "2022-08-31";
            contentType = "application/json";
            List<String> stringList = new ArrayList<>();
            stringList.add(base64Img);
            JSONObject jsonBody = new JSONObject();
            try {
                jsonBody.put("req_key", "all_age_generation");
                jsonBody.put("binary_data_base64", new JSONArray(stringList));
                jsonBody.put("target_age", targetAge);
                bodyJsonStr = jsonBody.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (homeDisplayType == 5) {
            action = "ImageAnimation";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        } else if (homeDisplayType == 6) {
            action = "HumanSegment";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        } else if (homeDisplayType == 7) {
            action = "FaceSwap";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        } else if (homeDisplayType == 8) {
            action = "HairStyle";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        } else if (homeDisplayType == 9) {
            action = "DollyZoom";
            version = "2020-08-26";
            contentType = "application/x-www-form-urlencoded";
        }
    }

    private void urlEncodeTemplate() {
        try {
            urlEncodeBase64Template = URLEncoder.encode(base64Template, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point: every argument is stored in a field before any work, because the later steps
     * read fields rather than parameters; hsCallBack may be null, in which case results are
     * dropped.
     */
    public void loadHS(int homeDisplayType, String base64Img, String base64Template, String cartoonType,
                       int targetAge, String hairType, FXHSCallBack hsCallBack) {
        this.homeDisplayType = homeDisplayType;
        this.base64Img = base64Img;
        this.base64Template = base64Template;
        this.cartoonType = cartoonType;
        this.targetAge = targetAge;
        this.hairType = hairType;
        this.hsCallBack = hsCallBack;
        ak = MmkvFXUtil.getString("ak", "");
        sk = MmkvFXUtil.getString("sk", "");
        // Both cached keys must be non-empty to skip the fetch; otherwise getAccountInfro fetches
        // them and calls initData once they arrive.
        if (!ak.isEmpty() && !sk.isEmpty()) initData();
        else getAccountInfro();
    }
}
