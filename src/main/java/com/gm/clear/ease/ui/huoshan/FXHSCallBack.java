package com.gm.clear.ease.ui.huoshan;

/**
 * Result of FXHSUtils.loadHS, called on OkHttp's thread: finish with the result's base64 text, or error.
 */
public interface FXHSCallBack {
    void error();

    void finish(String data);
}
