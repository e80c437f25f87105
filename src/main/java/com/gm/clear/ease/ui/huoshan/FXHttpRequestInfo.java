/*
 * Plain mutable holder for the request method, canonical URI, canonical query string and header
 * map, with a getter and setter for each. No value is checked or normalised here.
 */
package com.gm.clear.ease.ui.huoshan;

import java.util.Map;

/**
 * The parts of the request that the canonical request is built from. Header names are lowercase.
 */
public class FXHttpRequestInfo {
    private String strHTTPRequestMethod;
    private String strCanonicalURI;
    private String strCanonicalQueryString;
    /**
     * The map is kept by reference, so the caller's later changes to it show up here.
     */
    private Map<String, String> headers;

    public String getStrHTTPRequestMethod() {
        return strHTTPRequestMethod;
    }

    public void setStrHTTPRequestMethod(String strHTTPRequestMethod) {
        this.strHTTPRequestMethod = strHTTPRequestMethod;
    }

    public String getStrCanonicalURI() {
        return strCanonicalURI;
    }

    public void setStrCanonicalURI(String strCanonicalURI) {
        this.strCanonicalURI = strCanonicalURI;
    }

    public String getStrCanonicalQueryString() {
        return strCanonicalQueryString;
    }

    public void setStrCanonicalQueryString(String strCanonicalQueryString) {
        this.strCanonicalQueryString = strCanonicalQueryString;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }
}
