/*
 * Mutable battery connection event; the constructors set at most the connected flag and type.
 */
package com.gm.clear.ease.bean

class BatteryFXConnectEvent {
    var conncectType = 0
    var isConnected = false
    var batteryTem: String? = null
    /**
     * Percent and health stay zero, and temperature stays null, unless assigned.
     */
    var percent = 0
    var batteryHealth = 0

    constructor(isConnected: Boolean, conncectType: Int) {
        this.isConnected = isConnected
        this.conncectType = conncectType
    }

    constructor() {}
    constructor(isConnected: Boolean) {
        this.isConnected = isConnected
    }
}
