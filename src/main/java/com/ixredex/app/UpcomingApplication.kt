package com.ixredex.app

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class UpcomingApplication : Hilt_UpcomingApplication()
