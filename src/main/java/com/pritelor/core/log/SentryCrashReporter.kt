/*
 * Sends crashes and ANRs to Sentry in release builds and keeps a trail of Timber log lines as
 * breadcrumbs on each event. The constructor decides once whether to start the SDK, and the tag
 * and user methods all go through Sentry's global scope. A Timber tree planted by the integration
 * turns each log call at INFO or above into a breadcrumb. The beforeSend hook then drops test or
 * environment-less events and replaces breadcrumb text that contains the user's own details.
 */
package com.pritelor.core.log

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import com.pritelor.core.model.DebugSettings
import com.pritelor.core.user.UserInfo
import com.pritelor.core.user.toValueRegex
import com.pritelor.core.util.packageInfo
import com.pritelor.library.feature.logging.CrashReporter
import com.xomodigital.azimov.R
import com.xomodigital.azimov.util.Log
import io.sentry.Breadcrumb
import io.sentry.Hint
import io.sentry.ILogger
import io.sentry.IScope
import io.sentry.IScopes
import io.sentry.Integration
import io.sentry.Sentry
import io.sentry.SentryEvent
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.android.core.SentryAndroid
import io.sentry.protocol.User
import java.io.Closeable
import timber.log.Timber

/**
 * Reports crashes to Sentry and attaches Timber logs as breadcrumbs.
 */
class SentryCrashReporter(private val context: Context) : CrashReporter {
    private var userInfo: UserInfo = UserInfo()

    /**
     * Evaluated once, on the first breadcrumb check, from the user info held then; when that info
     * is null, no breadcrumb counts as sensitive.
     */
    private val userInfoRegex by lazy {
        userInfo.userInfo?.toValueRegex()
    }

    private val redactedLogMessage = "This log was redacted for containing PII."

    /**
     * Queried afresh on every access; a missing package yields null rather than an exception.
     */
    private val packageInfo: PackageInfo?
        get() {
            var packageInfo: PackageInfo? = null

            try {
                val pm: PackageManager = context.packageManager
                val packageName = context.packageName
                packageInfo = pm.packageInfo(packageName, 0)
            } catch (e: PackageManager.NameNotFoundException) {
                // no-op
            }

            return packageInfo
        }

    init {
        // Sentry starts only when neither the debug setting nor the app's debuggable flag is set.
        if (!DebugSettings.debugMode && !isDebugApp()) {
            initSentry()
        }
    }

    override fun setAttribute(key: String, value: Any) {
        configureScope {
            Sentry.setTag(key, value.toString())
        }
    }

    override fun clearAttribute(key: String) {
        configureScope {
            Sentry.removeTag(key)
        }
    }

    /**
     * Keys are copied to a list first because removing tags while iterating the live map would
     * change it mid-iteration.
     */
    override fun clearAttributes() {
        configureScope { scope ->
            scope.tags.keys.toList().forEach { key ->
                scope.removeTag(key)
            }
        }
    }

    override fun setUserId(user: String) {
        configureScope {
            val sentryUser = User()
            sentryUser.id = user
            Sentry.setUser(sentryUser)
        }
    }

    override fun clearUserId() {
        configureScope {
            Sentry.setUser(null)
        }
    }

    private fun configureScope(callback: Function1<IScope, Unit>) {
        Sentry.configureScope {
            callback(it)
        }
    }

    private fun initSentry() {
        val loggerOverride = EbSentryLogger()

        SentryAndroid.init(
            context,
            loggerOverride
        ) { options ->
            options.dsn = context.getString(R.string.sentry_dsn)
            options.isAnrEnabled = true
            // Activity lifecycle events are not recorded as breadcrumbs.
            options.isEnableActivityLifecycleBreadcrumbs = false

            // Nice breadcrumbs w/ Timber
            options.addIntegration(SentryBreadcrumbTimberIntegration())

            // Returning null discards the event. For example, an event whose environment is TEST
            // is never sent. A production event from a logged-in user is sent with any breadcrumb
            // mentioning their details rewritten to the redaction notice, and for logged-out users
            // breadcrumbs are left unchanged.
            options.beforeSend =
                SentryOptions.BeforeSendCallback { event: SentryEvent, hint: Hint ->
                    val environment = event.environment
                    if (environment == null || environment == "TEST") {
                        null
                    } else {
                        if (userInfo.isUserLoggedIn()) {
                            for (breadcrumb in event.breadcrumbs ?: emptyList()) {
                                if (breadcrumb.isSensitiveBreadcrumb()) {
                                    breadcrumb.message = redactedLogMessage
                                }
                            }
                        }
                        event
                    }
                }
        }
    }

    // Without application info the app is treated as debuggable
    private fun isDebugApp() = packageInfo?.let { packageInfo ->
        packageInfo.applicationInfo?.let { info ->
            info.flags and ApplicationInfo.FLAG_DEBUGGABLE == ApplicationInfo.FLAG_DEBUGGABLE
        } ?: true
    } ?: false

    /**
     * A breadcrumb is sensitive when its message contains a match of the user-info regex; a
     * missing message or regex means not sensitive.
     */
    fun Breadcrumb.isSensitiveBreadcrumb() = message?.let { message ->
        userInfoRegex?.containsMatchIn(message)
    } ?: false

    /**
     * Sentry logger override.
     *
     * Routes Sentry's own log output to the app log.
     */
    private class EbSentryLogger : ILogger {

        companion object {
            private const val TAG = "Sentry"
        }

        override fun log(level: SentryLevel, message: String, vararg args: Any?) {
            // Formats through the four-argument overload with no throwable.
            log(level, null, message, *args)
        }

        override fun log(
            level: SentryLevel,
            message: String,
            throwable: Throwable?
        ) {
            when (level) {
                SentryLevel.DEBUG -> Log.d(TAG, message, throwable)
                SentryLevel.INFO -> Log.i(TAG, message, throwable)
                SentryLevel.WARNING -> Log.w(TAG, message, throwable)
                SentryLevel.ERROR -> Log.e(TAG, message, throwable)
                SentryLevel.FATAL -> Log.wtf(TAG, message, throwable)
            }
        }

        override fun log(level: SentryLevel, throwable: Throwable?, message: String, vararg args: Any?) {
            // Arguments are applied with String.format before the level switch in the
            // three-argument overload.
            log(level, String.format(message, *args), throwable)
        }

        /**
         * Every level, including null, is reported as enabled, so Sentry sends all its messages
         * here.
         */
        override fun isEnabled(level: SentryLevel?) = true
    }

    /**
     * Custom Sentry Timber Breadcrumb Integrator.
     *
     * Attaches Timber logs as breadcrumbs to Sentry
     */
    private class SentryBreadcrumbTimberIntegration(
        private val minBreadcrumbLevel: SentryLevel = SentryLevel.INFO
    ) : Integration, Closeable {
        private var timberTree: SentryBreadcrumbTimberTree? = null

        /**
         * Keeps the planted tree so close can uproot exactly that instance; run { Unit } discards
         * the tree to match register's Unit return.
         */
        override fun register(scopes: IScopes, options: SentryOptions) =
            SentryBreadcrumbTimberTree(scopes, minBreadcrumbLevel).also { tree ->
                timberTree = tree
                Timber.plant(tree)
            }.run { Unit }

        override fun close() {
            timberTree?.let { tree ->
                Timber.uproot(tree)
            }
        }
    }

    private class SentryBreadcrumbTimberTree(
        private val hub: IScopes,
        private val minBreadcrumbLevel: SentryLevel
    ) : Timber.Tree() {

        /**
         * Timber skips log calls below the threshold: with the default INFO, VERBOSE and DEBUG
         * both map to DEBUG and never become breadcrumbs, while WARN maps to WARNING and passes.
         */
        override fun isLoggable(tag: String?, priority: Int) =
            getSentryLevel(priority) >= minBreadcrumbLevel

        override fun log(
            priority: Int,
            tag: String?,
            message: String,
            t: Throwable?
        ) {
            val sentryLevel = getSentryLevel(priority)

            val breadcrumb = Breadcrumb().apply {
                level = sentryLevel
                // Untagged log lines are grouped under the category Timber.
                category = tag ?: "Timber"
                this.message = message
            }

            hub.addBreadcrumb(breadcrumb)
        }

        /**
         * Unknown priorities fall back to DEBUG, so they are filtered out under the default INFO
         * threshold.
         */
        private fun getSentryLevel(priority: Int) = when (priority) {
            android.util.Log.VERBOSE -> SentryLevel.DEBUG
            android.util.Log.DEBUG -> SentryLevel.DEBUG
            android.util.Log.INFO -> SentryLevel.INFO
            android.util.Log.WARN -> SentryLevel.WARNING
            android.util.Log.ERROR -> SentryLevel.ERROR
            android.util.Log.ASSERT -> SentryLevel.FATAL
            else -> SentryLevel.DEBUG
        }
    }
}
