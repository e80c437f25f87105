/*
 * Exposes an untyped mainResult LiveData; the constructor's repository parameter is not kept as a
 * property.
 */
package com.gm.clear.ease.vm

import androidx.lifecycle.MutableLiveData
import app.core.data.source.repository.MainRepository
import com.gm.clear.ease.vm.base.BaseFXViewModel

class MainFXViewModel(mainhRepository: MainRepository) : BaseFXViewModel(){
    val mainResult = MutableLiveData<Any>()


}
