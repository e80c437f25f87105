/*
 * Supplies a client for one host type: the service is created lazily on first access, and the
 * OkHttp proxy comes from BuilderOptionProvider.
 */
package com.gm.clear.ease.api

import extension.okhttp.client.builder.option.BuilderOptionProvider

import okhttp3.OkHttpClient

class FXRetrofitClient(hostType: Int) : BaseFXRetrofitClient() {

    val service: ApiFXService by lazy {
        getService(ApiFXService::class.java, hostType)
    }

    override fun handleBuilder(builder: OkHttpClient.Builder) {
        builder.proxy(BuilderOptionProvider.provide())
    }
}
