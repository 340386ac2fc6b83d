package com.garlenex.fourSecure

import com.garlenex.fourSecure.services.localization.LocalizationManager

/**
 * Robolectric creates a new Application for every test but keeps one class loader, so static
 * state that a device process starts afresh lives on into the next test. end() puts back what a
 * new process would have and MyApplication.onCreate depends on: LeakCanary installs its
 * RefWatcher once per process, and the translations start out local (a login that downloads
 * remote ones switches them, and MyApplication's context is then wrapped).
 * Call it in @After of tests that boot MyApplication.
 */
object AppProcess {
    fun end() {
        val internals = Class.forName("com.squareup.leakcanary.internal.LeakCanaryInternals")
        internals.getDeclaredField("installedRefWatcher").apply { isAccessible = true }.set(null, null)
        LocalizationManager.resourceType = LocalizationManager.ResourceType.Local
    }
}
