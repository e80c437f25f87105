/*
 * A view model with no members, whose repository argument is not stored.
 */
package com.gm.clear.ease.vm

import app.core.data.source.repository.SplashRepository
import com.gm.clear.ease.vm.base.BaseFXViewModel

class SplashFXViewModel(splashhRepository: SplashRepository) : BaseFXViewModel(){
}
