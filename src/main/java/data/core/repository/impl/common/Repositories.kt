package data.core.repository.impl.common

import app.core.data.source.repository.FeedbackRepository
import app.core.data.source.repository.MainRepository
import app.core.data.source.repository.SplashRepository

/* The names under which Koin registers the view models' repositories (AppFXModule). */

typealias NetFXRepository = FeedbackRepository

typealias MainFXRepository = MainRepository

typealias ConfigFXRepository = SplashRepository
