/*
 * Draws the surveys screen's rows: a survey's title, each question with the input of its kind
 * (text field, radio buttons for single select and true/false, check boxes for multi select, a
 * slider for ratings) and the submit button. Each change of an input hands the row's new answer
 * to onAnswer; the submit button hands its row to onSubmit. Inputs of a submitted survey are
 * disabled, as is its submit button.
 */
package com.pritelor.library.feature.surveys.view

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pritelor.library.feature.surveys.view.model.AnswerViewModel
import com.pritelor.library.feature.surveys.view.model.SurveyItemOptionViewModel
import com.pritelor.library.feature.surveys.view.model.SurveyItemViewModel
import com.pritelor.library.feature.surveys.view.model.SurveyMultiSelectQuestionViewModel
import com.pritelor.library.feature.surveys.view.model.SurveyRatingQuestionViewModel
import com.pritelor.library.feature.surveys.view.model.SurveySingleSelectQuestionViewModel
import com.pritelor.library.feature.surveys.view.model.SurveySubmitViewModel
import com.pritelor.library.feature.surveys.view.model.SurveyTextQuestionViewModel
import com.pritelor.library.feature.surveys.view.model.SurveyTitleViewModel
import com.pritelor.library.feature.surveys.view.model.SurveyTrueFalseQuestionViewModel

/**
 * All rows share one view type and one plain holder; each bind rebuilds the row's content from its
 * view model.
 */
class SurveyItemAdapter(
    private val onAnswer: (AnswerViewModel<*>) -> Unit,
    private val onSubmit: (SurveySubmitViewModel) -> Unit,
) : RecyclerView.Adapter<SurveyItemAdapter.RowHolder>() {

    /**
     * Readable from outside so the fragment can derive the next list from it, but changed only
     * through setItems so submittedSurveys stays in step.
     */
    var items: List<SurveyItemViewModel> = emptyList()
        private set

    /**
     * Holds the ids of surveys whose submit row is marked submitted. The question rows are
     * disabled by checking their answer's surveyId against this set.
     */
    private var submittedSurveys: Set<String> = emptySet()

    /** Shows [items]; notify false only swaps the list, for answers the inputs already show. */
    fun setItems(items: List<SurveyItemViewModel>, notify: Boolean = true) {
        this.items = items
        // Recomputed on every setItems call, including calls with notify false.
        submittedSurveys = items.filterIsInstance<SurveySubmitViewModel>().filter { it.submitted }.map { it.surveyId }.toSet()
        // With notify false the rows on screen are not rebound, so a text field being typed into
        // keeps its focus and cursor.
        if (notify) notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    /**
     * Density 2.0 gives 32 px of padding at the sides and 16 px at the top and bottom.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
        RowHolder(LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val padding = (16 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding / 2, padding, padding / 2)
        })

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val row = holder.row
        // Holders are recycled across row kinds, so the old children must go first; otherwise
        // inputs from an earlier bind would pile up in the row.
        row.removeAllViews()
        val context = row.context
        when (val item = items[position]) {
            is SurveyTitleViewModel -> row.addView(TextView(context).apply {
                text = item.title
                textSize = 20f
                setTypeface(typeface, Typeface.BOLD)
            })
            is SurveyTextQuestionViewModel -> {
                row.addView(title(context, item.title))
                row.addView(EditText(context).apply {
                    // The text is set before the watcher is added, so binding does not send an
                    // answer.
                    setText(item.answer.value ?: "")
                    isEnabled = item.answer.surveyId !in submittedSurveys
                    addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                        override fun afterTextChanged(s: Editable?) {
                            // Sends the whole text on every change; a cleared field sends ""
                            // rather than null.
                            onAnswer(item.answer.copy(value = s?.toString()))
                        }
                    })
                })
            }
            is SurveySingleSelectQuestionViewModel -> {
                row.addView(title(context, item.title))
                row.addView(radioGroup(context, item.options, item.answer.value, item.answer.surveyId) {
                    onAnswer(item.answer.copy(value = it))
                })
            }
            is SurveyTrueFalseQuestionViewModel -> {
                row.addView(title(context, item.title))
                row.addView(radioGroup(context, item.options, item.answer.value, item.answer.surveyId) {
                    onAnswer(item.answer.copy(value = it))
                })
            }
            is SurveyMultiSelectQuestionViewModel -> {
                row.addView(title(context, item.title))
                // One variable shared by all of this row's check boxes, so each change sends the
                // full set. For example, [a] plus ticking b gives [a, b], and then unticking a
                // gives [b].
                var chosen = item.answer.value
                item.options.forEach { option ->
                    row.addView(CheckBox(context).apply {
                        text = option.text
                        isChecked = option.id in chosen
                        isEnabled = item.answer.surveyId !in submittedSurveys
                        setOnCheckedChangeListener { _, checked ->
                            chosen = if (checked) chosen + option.id else chosen - option.id
                            onAnswer(item.answer.copy(value = chosen))
                        }
                    })
                }
            }
            is SurveyRatingQuestionViewModel -> bindRating(row, item)
            is SurveySubmitViewModel -> row.addView(Button(context).apply {
                text = item.text
                // The submit button follows its own flag, not submittedSurveys.
                isEnabled = !item.submitted
                setOnClickListener { onSubmit(item) }
            })
        }
    }

    private fun bindRating(row: LinearLayout, item: SurveyRatingQuestionViewModel) {
        val context = row.context
        // Kept at least 1 so the divisions below never divide by zero and a zero or negative
        // increment still maps to whole steps.
        val step = item.increment.coerceAtLeast(1)
        row.addView(title(context, item.title))
        val valueText = TextView(context).apply { text = item.answer.value?.toString() ?: "" }
        row.addView(valueText)
        row.addView(SeekBar(context).apply {
            // The bar counts steps, not values. With a range of 0 to 10 and a step of 2, max is 5.
            max = (item.maxValue - item.minValue) / step
            // With no answer the bar starts at minValue while the value text stays empty. An
            // answer of 6 with a minimum of 0 and a step of 2 gives progress 3.
            progress = ((item.answer.value ?: item.minValue) - item.minValue) / step
            isEnabled = item.answer.surveyId !in submittedSurveys
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // Progress set in code, such as the initial value above, must not send an
                    // answer.
                    if (!fromUser) return
                    // Maps a step back to a value: progress 3 with a minimum of 0 and a step of 2
                    // gives 6.
                    val value = item.minValue + progress * step
                    valueText.text = value.toString()
                    onAnswer(item.answer.copy(value = value))
                }
                override fun onStartTrackingTouch(seekBar: SeekBar?) {}
                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
            })
        })
        row.addView(TextView(context).apply {
            // Shows both labels joined by an ellipsis, only the one that is set, or empty text
            // when neither is set.
            text = listOfNotNull(item.minText, item.maxText).joinToString(" … ")
        })
    }

    /**
     * Shared by single select and true/false rows. The state of each button is set before its
     * listener is attached, so building the group sends nothing.
     */
    private fun radioGroup(
        context: Context,
        options: List<SurveyItemOptionViewModel>,
        chosen: String?,
        surveyId: String,
        onChoose: (String) -> Unit,
    ) = RadioGroup(context).apply {
        options.forEach { option ->
            addView(RadioButton(context).apply {
                text = option.text
                isChecked = option.id == chosen
                isEnabled = surveyId !in submittedSurveys
                // Only the newly checked button reports; the button the group unchecks at the same
                // time is ignored.
                setOnCheckedChangeListener { _, checked -> if (checked) onChoose(option.id) }
            })
        }
    }

    private fun title(context: Context, title: String) = TextView(context).apply {
        text = title
        textSize = 16f
    }

    class RowHolder(val row: LinearLayout) : RecyclerView.ViewHolder(row)
}
