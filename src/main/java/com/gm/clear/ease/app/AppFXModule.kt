/*
 * Declares Koin modules that register three view models and four repositories, gathered into one
 * list.
 */
package com.gm.clear.ease.app

import com.gm.clear.ease.vm.FeedbackFXViewModel
import com.gm.clear.ease.vm.MainFXViewModel
import com.gm.clear.ease.vm.SplashFXViewModel
import data.core.repository.impl.common.ConfigFXRepository
import data.core.repository.impl.common.MainFXRepository
import data.core.repository.impl.common.NetFXRepository
import data.core.repository.impl.common.base.AppFXRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * Each get() resolves a constructor argument by type from the registered definitions, and
 * resolution fails if no match is registered.
 */
val viewModelModule = module {
    viewModel { FeedbackFXViewModel(get()) }
    viewModel { SplashFXViewModel(get()) }
    viewModel { MainFXViewModel(get()) }
}

/**
 * single keeps one shared instance per repository.
 */
val repositoryModule = module {
    single { AppFXRepository() }
    single { NetFXRepository(get()) }
    single { MainFXRepository(get()) }
    single { ConfigFXRepository(get()) }
}

/**
 * Both modules must be loaded together so the view models' get() calls can resolve.
 */
val appModule = listOf(
    viewModelModule,
    repositoryModule,
)
