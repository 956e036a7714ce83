/*
 * Wires the survey feature together. It builds one shared OkHttp client, the local and remote data
 * sources for surveys and answers, and the two repositories, each created lazily on first use. It
 * hands out use cases that are built fresh on each access around those shared repositories. The
 * local sources read the SQLCipher database from a behavior subject, which restoreData fills on a
 * background thread after creating the six tables; init, a finished database update and logout all
 * call it. Login triggers a remote refresh and a full attendee sync triggers a survey sync, both
 * on the io scheduler.
 */
package com.pritelor.library.feature.surveys

import android.content.Context
import android.util.Log

import com.pritelor.core.http.okhttp.EbOkHttp
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.PreferenceHelper
import com.pritelor.core.model.Product
import com.pritelor.core.user.UserManager
import com.pritelor.core.util.get
import com.pritelor.library.feature.surveys.data.DefaultSurveyVersionPersistence
import com.pritelor.library.feature.surveys.data.SurveyHeaderInterceptor
import com.pritelor.library.feature.surveys.data.answer.AnswerRepository
import com.pritelor.library.feature.surveys.data.answer.DefaultAnswerRepository
import com.pritelor.library.feature.surveys.data.answer.local.AnswerSetTable
import com.pritelor.library.feature.surveys.data.answer.local.AnswerSurveyTable
import com.pritelor.library.feature.surveys.data.answer.local.AnswerTable
import com.pritelor.library.feature.surveys.data.answer.local.LocalAnswerDataSource
import com.pritelor.library.feature.surveys.data.answer.remote.EbAnswerRemoteDataSource
import com.pritelor.library.feature.surveys.data.survey.DefaultSurveyRepository
import com.pritelor.library.feature.surveys.data.survey.SurveyItemTransformer
import com.pritelor.library.feature.surveys.data.survey.SurveyRepository
import com.pritelor.library.feature.surveys.data.survey.local.LinkTable
import com.pritelor.library.feature.surveys.data.survey.local.LocalDataSource
import com.pritelor.library.feature.surveys.data.survey.local.SurveyItemTable
import com.pritelor.library.feature.surveys.data.survey.local.SurveyTable
import com.pritelor.library.feature.surveys.data.survey.remote.EbRemoteDataSource
import com.pritelor.library.feature.surveys.domain.DefaultSurveyUseCase
import com.pritelor.library.feature.surveys.domain.DefaultUpdateLocalUseCase
import com.pritelor.library.feature.surveys.domain.SurveyItemDTOTransformer
import com.pritelor.library.feature.surveys.domain.SurveySyncUseCase
import com.pritelor.library.feature.surveys.domain.SurveyUseCase
import com.pritelor.library.feature.surveys.domain.UpdateRepositoryUseCase
import com.pritelor.library.feature.surveys.domain.answer.AnswerDTOTransformer
import com.pritelor.library.feature.surveys.domain.answer.DefaultSaveAnswerUseCase
import com.pritelor.library.feature.surveys.domain.answer.SaveAnswerUseCase
import com.pritelor.library.feature.surveys.domain.related.DefaultRelatedSurveysUseCase
import com.pritelor.library.feature.surveys.domain.related.RelatedSurveysUseCase
import com.pritelor.library.feature.surveys.domain.submit.DefaultSubmitSurveyUseCase
import com.pritelor.library.feature.surveys.domain.submit.SubmitDTOTransformer
import com.pritelor.library.feature.surveys.domain.submit.SubmitSurveyUseCase
import com.squareup.otto.Subscribe
import com.xomodigital.azimov.model.Model
import com.xomodigital.azimov.model.userData.UserData
import com.xomodigital.azimov.services.AttendeeApi

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject

import net.zetetic.database.sqlcipher.SQLiteDatabase

import okhttp3.OkHttpClient

internal class DefaultSurveysAppComponent(
    private val context: Context,
    private val product: Product
) : SurveysAppComponent, Model.OnDatabaseUpdateCompleteListener {

    /**
     * Holds the latest database and replays it to any later subscriber, so the local sources get
     * the current handle even if they subscribe after restoreData emitted it; each restoreData
     * call pushes a new value.
     */
    private val databaseObservable = BehaviorSubject.create<SQLiteDatabase>()
    /**
     * Built once on first use and shared by both remote sources; the chain adds pinning, app info,
     * access-token and token-refresh handling from the product's providers, then appends the
     * survey header interceptor.
     */
    private val okHttpClient: OkHttpClient by lazy {
        val appInfoProvider = product.get(AppInfoProvider::class)
        val userManager = product.get(UserManager::class)

        EbOkHttp.Builder()
            .certificatePinner()
            .appInfo(appInfoProvider)
            .accessToken(userManager)
            .tokenRefresh(userManager, appInfoProvider)
            .builder()
            .addInterceptor(
                SurveyHeaderInterceptor(
                    appInfoProvider
                )
            )
            .build()
    }

    private val localSurveyDataSource: LocalDataSource by lazy {
        LocalDataSource(
            databaseObservable, SurveyItemTransformer()
        )
    }
    /**
     * The base URL is read from surveyConfig once, when this source is first created; a later
     * change to the setting does not reach it.
     */
    private val remoteSurveyDataSource: EbRemoteDataSource by lazy {
        EbRemoteDataSource(
            SurveyItemTransformer(),
            okHttpClient,
            surveyConfig.surveysBaseUrl()
        )
    }

    /**
     * The sync-enabled flag is likewise fixed at creation; surveyVersionPersistence is declared
     * below but, being lazy, is ready whenever this runs.
     */
    private val ebSurveyRepository: DefaultSurveyRepository by lazy {
        DefaultSurveyRepository(
            localSurveyDataSource,
            remoteSurveyDataSource,
            surveyVersionPersistence,
            surveyConfig.surveysSyncEnabled()
        )
    }
    private val localAnswerDataSource: LocalAnswerDataSource by lazy {
        LocalAnswerDataSource(
            databaseObservable
        )
    }
    private val remoteAnswerDataSource: EbAnswerRemoteDataSource by lazy {
        EbAnswerRemoteDataSource(
            okHttpClient,
            surveyConfig.surveysBaseUrl()
        )
    }
    private val ebAnswerRepository: DefaultAnswerRepository by lazy {
        DefaultAnswerRepository(
            localAnswerDataSource,
            remoteAnswerDataSource,
            surveyVersionPersistence,
            surveyConfig.surveysSyncEnabled()
        )
    }

    private val surveyVersionPersistence by lazy {
        DefaultSurveyVersionPersistence(
            preferenceHelper
        )
    }

    private val preferenceHelper by lazy { PreferenceHelper() }

    override fun init() {
        restoreData()
    }

    /**
     * Returns a new DefaultSurveyConfig on every access, so each read goes back to Settings and
     * resources.
     */
    override val surveyConfig: SurveyConfig
        get() = DefaultSurveyConfig(context)
    override val surveyRepository: SurveyRepository
        get() = ebSurveyRepository
    override val answerRepository: AnswerRepository
        get() = ebAnswerRepository
    /**
     * This and the use-case getters below build a new object on each access; only the repositories
     * and data sources underneath are shared.
     */
    override val updateRepositoryUseCase: UpdateRepositoryUseCase
        get() = DefaultUpdateLocalUseCase(
            surveyRepository,
            answerRepository
        )
    override val surveySyncUseCase: SurveySyncUseCase
        get() = SurveySyncUseCase(
            updateRepositoryUseCase,
            surveyConfig
        )
    /**
     * Wraps a freshly built surveyUseCase.
     */
    override val relatedSurveysUseCase: RelatedSurveysUseCase
        get() = DefaultRelatedSurveysUseCase(
            surveyUseCase
        )
    override val surveyUseCase: SurveyUseCase
        get() = DefaultSurveyUseCase(
            ebSurveyRepository,
            ebAnswerRepository,
            SurveyItemDTOTransformer()
        )
    override val saveAnswerUseCase: SaveAnswerUseCase
        get() = DefaultSaveAnswerUseCase(
            ebAnswerRepository,
            AnswerDTOTransformer()
        )
    override val submitSurveyUseCase: SubmitSurveyUseCase
        get() = DefaultSubmitSurveyUseCase(
            updateRepositoryUseCase,
            ebAnswerRepository,
            SubmitDTOTransformer()
        )

    /**
     * Runs when the model finishes a database update, republishing the database handle to the
     * local sources.
     */
    override fun onDatabaseUpdateComplete() {
        restoreData()
    }

    /**
     * Otto delivers logout events here; survey data is restored the same way as after a database
     * update.
     */
    @Subscribe
    fun onAttendeeLogout(onAttendeeLogout: AttendeeApi.OnAttendeeLogout) {
        restoreData()
    }

    @Subscribe
    fun onAttendeeLogin(onAttendeeLogout: AttendeeApi.OnAttendeeLogin) {
        // Refreshes from remote on the io scheduler; success is ignored and a failure is only
        // logged.
        updateRepositoryUseCase.updateFromRemote()
            .subscribeOn(Schedulers.io())
            .subscribe(
                { },
                { Log.e(TAG, "Failed to update surveys from remote", it) }
            )
    }

    @Subscribe
    fun onAttendeeSyncAllData(onAttendeeSyncAllData: AttendeeApi.OnAttendeeSyncAllData) {
        // Starts the survey sync on the io scheduler and discards each emitted value.
        surveySyncUseCase.syncSurveys()
            .subscribeOn(Schedulers.io())
            .subscribe(
                { },
                { Log.e(TAG, "Failed to sync surveys", it) }
            )
    }

    // Ensures the survey tables exist, publishes the database and clears the stored sync versions.
    private fun restoreData() {
        // Table creation runs inside the Single so it happens on the io thread, not on the
        // caller's.
        Single.create<SQLiteDatabase> { emitter ->
            val userData = UserData.getInstance().apply {
                createTable(SurveyTable)
                createTable(SurveyItemTable)
                createTable(LinkTable)
                createTable(AnswerSetTable)
                createTable(AnswerSurveyTable)
                createTable(AnswerTable)
            }
            val db = userData.getdb()
            // SQLite leaves foreign-key enforcement off per connection by default; this turns it
            // on before the handle is published, so constraints declared by the tables are
            // enforced for every later read and write.
            db.execSQL("PRAGMA foreign_keys=ON;")

            // The emitted handle is forwarded to databaseObservable by the subscriber below; an
            // error skips that and is only logged.
            emitter.onSuccess(db)
        }
            .subscribeOn(
                Schedulers.io()
            ).subscribe(
                { databaseObservable.onNext(it) },
                { Log.e(TAG, "Failed to restore survey data", it) }
            )

        // These run on the calling thread right after subscribing, so they do not wait for the
        // tables to be created or the database to be published.
        preferenceHelper.syncPreference.remove("com.pritelor.library.feature.surveys.data.survey.version")
        preferenceHelper.syncPreference.remove("com.pritelor.library.feature.surveys.data.answer.version")
    }

    companion object {
        private const val TAG = "DefaultSurveysComponent"
    }
}
