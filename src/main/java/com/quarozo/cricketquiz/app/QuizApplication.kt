package com.quarozo.cricketquiz.app

import android.app.Application
import com.airbnb.mvrx.Mavericks
import com.chibatching.kotpref.Kotpref
import splitties.init.injectAsAppCtx

/**
 * Starts what the libraries' androidx.startup initializers would start: this build's aapt does not
 * merge library manifests, so those initializers never run.
 */
class QuizApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        injectAsAppCtx()
        Kotpref.init(this)
        Mavericks.initialize(this)
    }
}
