package data.core.repository.impl.common.base

import com.gm.clear.ease.repository.datasource.RemoteFXDataSource

/** The name under which Koin registers the remote data source that the repositories share. */
typealias AppFXRepository = RemoteFXDataSource
