package app.core.data.source.repository

import com.gm.clear.ease.repository.datasource.RemoteFXDataSource

/**
 * The main screen's repository. Koin registers it as MainFXRepository.
 */
class MainRepository(private val remoteDataSource: RemoteFXDataSource)
