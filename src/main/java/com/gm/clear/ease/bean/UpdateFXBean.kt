/*
 * Mutable config record tying a key and value to an app source and channel.
 */
package com.gm.clear.ease.bean

class UpdateFXBean {
    var appSource: String? = null
    var channelName: String? = null
    var configKey: String? = null
    var configValue: String? = null
    var createTime: String? = null
    /**
     * Numeric fields default to zero and string fields to null.
     */
    var deleted = 0
    var id = 0
    var lastValues: String? = null
    var name: String? = null
    var remark: String? = null
    var status = 0
    var type = 0
    var updateTime: String? = null
}
