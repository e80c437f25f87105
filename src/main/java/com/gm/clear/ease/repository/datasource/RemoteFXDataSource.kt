/*
 * Sends a feedback bean to the remote service and turns the response into an FXResulthData.
 * feedback is the entry point and runs requestFeedback inside safeApiCall.
 */
package com.gm.clear.ease.repository.datasource

import com.gm.clear.ease.api.FXRetrofitClient
import com.gm.clear.ease.api.NEW_URL
import com.gm.clear.ease.bean.FeedFXbackBean
import com.gm.clear.ease.bean.base.FXResulthData
import com.gm.clear.ease.util.safeApiCall
import java.io.IOException

class RemoteFXDataSource {

    suspend fun requestFeedback(bean: FeedFXbackBean): FXResulthData<String> {
        val apiService = FXRetrofitClient(NEW_URL).service
        val result = apiService.getFeedResult(bean)
        // Only code 200 counts as success. Any other code becomes an Error whose IOException text
        // ends with the server's message.
        return if (result.code == 200) {
            FXResulthData.Success(result.data)
        } else {
            FXResulthData.Error(IOException("Failed to get feedback${result.message}"))
        }
    }

    suspend fun feedback(bean: FeedFXbackBean): FXResulthData<String> {
        return safeApiCall {
            requestFeedback(bean)
        }
    }
}
