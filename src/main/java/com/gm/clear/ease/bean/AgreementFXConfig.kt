/*
 * Mutable holder for agreement settings; every field starts null until assigned.
 */
package com.gm.clear.ease.bean

class AgreementFXConfig {
    var appSource: String? = null
    var channel: String? = null
    var protocolType: Int? = null
    var protocolUrl: String? = null
}
