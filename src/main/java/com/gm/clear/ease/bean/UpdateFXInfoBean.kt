/*
 * Mutable update details: download URL, body, version id and mustUpdate, all nullable strings.
 */
package com.gm.clear.ease.bean

class UpdateFXInfoBean {
    var downloadUrl: String? = null
    var mustUpdate: String? = null
    var versionBody: String? = null
    var versionId: String? = null
}
