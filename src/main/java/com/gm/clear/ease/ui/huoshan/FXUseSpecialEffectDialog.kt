package com.gm.clear.ease.ui.huoshan

import android.app.Dialog
import android.content.Context

/**
 * Declared by FXFunctionalDisplayFragment and never shown.
 */
class FXUseSpecialEffectDialog(context: Context) : Dialog(context)
