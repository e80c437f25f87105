/*
 * Sends a feedback bean to the repository away from the calling thread and publishes the string it
 * returns through a LiveData that observers can watch.
 */
package com.gm.clear.ease.vm

import androidx.lifecycle.MutableLiveData
import app.core.data.source.repository.FeedbackRepository
import com.gm.clear.ease.bean.FeedFXbackBean
import com.gm.clear.ease.bean.base.FXResulthData
import com.gm.clear.ease.vm.base.BaseFXViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

class FeedbackFXViewModel(private val feedbackhRepository: FeedbackRepository) : BaseFXViewModel() {
    val feedbackResult: MutableLiveData<String> = MutableLiveData()

    fun getFeedback(bean: FeedFXbackBean): Job = launch {
        // The fetch runs on the IO dispatcher. Only a Success result updates feedbackResult; any
        // other result type falls through the when and leaves the value unchanged.
        when (val result = withContext(Dispatchers.IO) {
            feedbackhRepository.fetchFeedback(bean)
        }) {
            is FXResulthData.Success -> feedbackResult.value = result.data
        }
    }
}
