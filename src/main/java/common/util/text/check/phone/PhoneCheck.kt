package common.util.text.check.phone

private val MOBILE = Regex("^1[3-9]\\d{9}$")

/** True for an 11-digit mainland mobile number (1, then 3..9, then nine digits). */
fun String.isPhoneNumber(): Boolean = MOBILE.matches(this)
