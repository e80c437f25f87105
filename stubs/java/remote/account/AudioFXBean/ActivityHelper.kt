// Stand-in for the account service (remote.account.AudioFXBean.ActivityHelperKt.fetchAccountInfo),
// which is not rebuilt: it hands back the image service's access key pair configured for this
// machine in the JVM system properties hs.accessKey and hs.secretKey, else calls error().
package remote.account.AudioFXBean

fun fetchAccountInfo(appId: String, flag: Boolean, secret: String, callback: AudioFXBean) {
    val accessKey = System.getProperty("hs.accessKey").orEmpty()
    val secretKey = System.getProperty("hs.secretKey").orEmpty()
    if (accessKey.isEmpty() || secretKey.isEmpty()) callback.error() else callback.zijieInfro(accessKey, secretKey)
}
