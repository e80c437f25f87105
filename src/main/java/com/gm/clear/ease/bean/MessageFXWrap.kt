package com.gm.clear.ease.bean

/** EventBus message carrying one text. */
class MessageFXWrap private constructor(val message: String) {
    companion object {
        @JvmStatic
        fun getInstance(message: String): MessageFXWrap = MessageFXWrap(message)
    }
}
