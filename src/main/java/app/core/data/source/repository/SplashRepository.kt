package app.core.data.source.repository

import com.gm.clear.ease.repository.datasource.RemoteFXDataSource

/**
 * The splash screen's repository. Koin registers it as ConfigFXRepository.
 */
class SplashRepository(private val remoteDataSource: RemoteFXDataSource)
