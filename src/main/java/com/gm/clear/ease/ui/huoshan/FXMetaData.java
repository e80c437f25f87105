/*
 * Plain holder for the signature's metadata strings, each set and read back unchanged. Nothing is
 * computed or validated, and any field not set stays null.
 */
package com.gm.clear.ease.ui.huoshan;

/**
 * Algorithm, signed header list, day and credential scope of a signature.
 */
public class FXMetaData {
    private String algorithm;
    private String signedHeaders;
    private String date;
    private String credentialScope;

    public String getAlgorithm() {
        return algorithm;
    }

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public String getSignedHeaders() {
        return signedHeaders;
    }

    public void setSignedHeaders(String signedHeaders) {
        this.signedHeaders = signedHeaders;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCredentialScope() {
        return credentialScope;
    }

    public void setCredentialScope(String credentialScope) {
        this.credentialScope = credentialScope;
    }
}
