package extension.okhttp.client.builder.option

import java.net.Proxy

/**
 * The proxy setting FXRetrofitClient gives its OkHttpClient.Builder: connect directly, ignoring
 * any system proxy.
 */
object BuilderOptionProvider {
    fun provide(): Proxy = Proxy.NO_PROXY
}
