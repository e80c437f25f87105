package com.consent.agreement.state.store

import com.gm.clear.ease.util.MmkvFXUtil

/** The user's privacy consent, kept in MMKV. */
object AgreementState {
    private const val KEY = "privacy_agreed"

    @JvmStatic
    fun isAgreed(): Boolean = MmkvFXUtil.getBoolean(KEY, false)

    @JvmStatic
    fun setAgreed(agreed: Boolean) = MmkvFXUtil.set(KEY, agreed)

    /** Revoking the consent (false) makes the next launch ask again. */
    @JvmStatic
    fun setFlag(agreed: Boolean) = setAgreed(agreed)
}
