package app.core.data.source.repository

import com.gm.clear.ease.bean.FeedFXbackBean
import com.gm.clear.ease.bean.base.FXResulthData
import com.gm.clear.ease.repository.datasource.RemoteFXDataSource

/**
 * Feedback goes to the app's server through the remote data source. Koin registers it as
 * NetFXRepository.
 */
class FeedbackRepository(private val remoteDataSource: RemoteFXDataSource) {

    suspend fun fetchFeedback(bean: FeedFXbackBean): FXResulthData<String> = remoteDataSource.feedback(bean)
}
