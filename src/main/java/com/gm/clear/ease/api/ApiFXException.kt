/*
 * Unchecked exception carrying the server's error code and message.
 */
package com.gm.clear.ease.api

class ApiFXException(var code: Int, override var message: String) : RuntimeException()
