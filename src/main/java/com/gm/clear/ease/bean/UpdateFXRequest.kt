/*
 * Mutable request naming an app source, channel and config key; all start null.
 */
package com.gm.clear.ease.bean

class UpdateFXRequest {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
}
