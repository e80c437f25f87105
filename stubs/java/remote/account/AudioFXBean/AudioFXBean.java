// Part of the account-service stand-in (see ActivityHelper.kt): the callback that receives the
// access key pair, or error() when there is none.
package remote.account.AudioFXBean;

public interface AudioFXBean {
    void error();

    void zijieInfro(String accessKey, String secretKey);
}
