/*
 * The surveys screen: the surveys about the data object its Nav names ("obj_types" and "id"), as
 * the rows SurveyItemViewModelTransformer makes. Each answer the attendee gives is kept on the
 * device at once; the submit row submits its survey and the list is loaded again. A refused
 * answer or submit shows its reason and reloads the stored state.
 */
package com.pritelor.library.feature.surveys.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pritelor.core.model.Product
import com.pritelor.core.util.get
import com.pritelor.library.feature.surveys.SurveysAppComponent
import com.pritelor.library.feature.surveys.domain.LinkedObjectDTO
import com.pritelor.library.feature.surveys.view.model.AnswerViewModel
import com.pritelor.library.feature.surveys.view.model.SurveyItemViewModel
import com.pritelor.library.feature.surveys.view.model.SurveySubmitViewModel
import com.xomodigital.azimov.R
import com.xomodigital.azimov.fragments.AzimovFragmentImpl
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.Executors

open class SurveysFragment : AzimovFragmentImpl() {

    /**
     * Both are getters, so they are looked up again on every access rather than kept.
     */
    private val product: Product get() = Product.getInstance()
    private val component: SurveysAppComponent get() = product.get(SurveysAppComponent::class)
    /**
     * Created the first time it is used, not when the fragment is constructed.
     */
    private val transformer by lazy {
        SurveyItemViewModelTransformer(product.get(SurveysScreenComponent::class).screenConfig)
    }

    /**
     * Cleared rather than disposed in onDestroyView, so loads and saves still running stop with
     * the view, and a new view can add work again.
     */
    private val disposables = CompositeDisposable()
    private val saveExecutor = Executors.newSingleThreadExecutor()
    /**
     * The subscribeOn nearest the source decides the thread, so saves run on this single thread
     * one at a time, in the order given, even though run adds Schedulers.io().
     */
    private val saveScheduler = Schedulers.from(saveExecutor)
    private val adapter = SurveyItemAdapter(::onAnswer, ::onSubmit)
    private lateinit var emptyText: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_surveys, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        emptyText = view.findViewById(R.id.tv_surveys_empty)
        view.findViewById<RecyclerView>(R.id.rv_survey_items).also {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        load()
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Shut down in onDestroy, not onDestroyView, because the executor belongs to the fragment
        // and is reused when the view is created again.
        saveExecutor.shutdown()
        super.onDestroy()
    }

    /** The data object the surveys are about, from the Nav's "obj_types" and "id". */
    private fun linkedObject(): LinkedObjectDTO? {
        val nav = nav ?: return null
        val type = nav.getQueryString("obj_types")
        val id = nav.getQueryString("id")
        // Both values must be non-empty, otherwise no object is named.
        return if (type.isEmpty() || id.isEmpty()) null else LinkedObjectDTO(type, id)
    }

    private fun load() {
        // With no object the empty state is shown without any query.
        val linkedObject = linkedObject() ?: return showItems(emptyList())
        // The mapping runs on the io thread; any error leads to the empty state, not a message.
        disposables.add(
            component.relatedSurveysUseCase.getRelatedSurveys(linkedObject)
                .map { transformer.transformToViewModel(it) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ showItems(it) }, { showItems(emptyList()) })
        )
    }

    private fun showItems(items: List<SurveyItemViewModel>) {
        adapter.setItems(items)
        emptyText.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun onAnswer(answer: AnswerViewModel<*>) {
        // Updates the adapter's list without redrawing, so the input being used keeps its state.
        // Rows for which the transformer returns null stay as they are.
        adapter.setItems(adapter.items.map { transformer.updateSurveyItemAnswer(it, answer) ?: it }, notify = false)
        // When no DTO can be made, only the on-screen list changes and nothing is stored.
        val dto = transformer.transformToDTO(answer) ?: return
        // No reload after a successful save, since the inputs already show the answer.
        run(component.saveAnswerUseCase.saveAnswer(dto).subscribeOn(saveScheduler), reloadOnSuccess = false)
    }

    private fun onSubmit(submit: SurveySubmitViewModel) {
        // Reloads on success so the submit row and the disabled inputs show the new state.
        run(component.submitSurveyUseCase.submit(transformer.transformToDTO(submit)), reloadOnSuccess = true)
    }

    /**
     * On any error, shows the message when the fragment still has a context and then reloads, so
     * the screen returns to what is stored.
     */
    private fun run(work: Completable, reloadOnSuccess: Boolean) {
        disposables.add(
            work.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (reloadOnSuccess) load()
                }, { error ->
                    context?.let { Toast.makeText(it, error.message, Toast.LENGTH_LONG).show() }
                    load()
                })
        )
    }
}
