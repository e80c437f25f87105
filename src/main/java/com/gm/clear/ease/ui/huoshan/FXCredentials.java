/*
 * Plain holder of the inputs a signature is made from. The two keys can only be set here, while
 * region, service and date can also be read back. Nothing is checked or defaulted, so an unset
 * field stays null.
 */
package com.gm.clear.ease.ui.huoshan;

/**
 * The key pair, region, service and request time that a signature is made for.
 */
public class FXCredentials {
    private String accessKeyID;
    private String secretAccessKey;
    private String region;
    private String service;
    private String date;

    public void setAccessKeyID(String accessKeyID) {
        this.accessKeyID = accessKeyID;
    }

    public void setSecretAccessKey(String secretAccessKey) {
        this.secretAccessKey = secretAccessKey;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
