/*
 * Mutable feedback payload; text fields start null while feedbackType defaults to 1.
 */
package com.gm.clear.ease.bean

class FeedFXbackBean {
    var appSource: String? = null
    var appVersion: String? = null
    var contactInformation: String? = null
    var content: String? = null
    var deviceId: String? = null
    var feedbackType = 1
}
