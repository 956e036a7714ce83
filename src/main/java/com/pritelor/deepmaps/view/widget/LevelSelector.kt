/*
 * Shows the current map level as a label and, on tap, a popup list of levels to choose from,
 * reporting choices through RxJava subjects. initView must run first to inflate the layout and set
 * config. setLevels then builds the popup and installs the click handler, so taps do nothing until
 * it receives a list that differs from the current one. Picking a different level updates the
 * label through setSelectedLevel and emits on getObservable, while opening the popup emits the
 * current level on getOnOpenObservable. The adapter reads the outer selectedLevel and levels when
 * binding, so each opening redraws the highlight.
 */
package com.pritelor.deepmaps.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.widget.PopupWindowCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pritelor.deepmaps.DeepMapConfig
import com.pritelor.deepmaps.R
import com.xomodigital.azimov.model.Theme
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

/**
 * Create the level selector view
 */
class LevelSelector : LinearLayout {

    /**
     * Emits a level only when the user picks one different from selectedLevel; setSelectedLevel
     * called from outside emits nothing here.
     */
    private val observable = PublishSubject.create<Int>()
    /**
     * Emits the selected level when a tap opens the popup while it is not already showing.
     */
    private val onOpenObservable = PublishSubject.create<Int>()

    private var selectedLevel: Int = 0
    /**
     * Starts empty, so setLevels with an empty list counts as unchanged and builds no popup.
     */
    private var levels: List<Int> = ArrayList()
    private lateinit var levelText: TextView
    private lateinit var config: DeepMapConfig


    /**
     * Constructor
     */
    constructor(context: Context) : this(context, null)

    /**
     * Constructor
     */
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    /**
     * Constructor
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    /**
     * Get on open observable
     */
    fun getOnOpenObservable(): PublishSubject<Int> {
        return onOpenObservable;
    }

    /**
     * Initialize the view
     */
    fun initView(config: DeepMapConfig) {
        this.config = config
        LayoutInflater.from(context).inflate(R.layout.map_level_selector, this, true)
        levelText = findViewById(R.id.txt_level)
        levelText.setTextColor(Theme.getColor(context, R.color.deepmaps_bottom_bar_text_color))
        findViewById<ImageView>(R.id.up_arrow).setColorFilter(Theme.getColor(context,
                R.color.deepmaps_level_selector_label_color))
    }

    /**
     * Init menu
     */
    private fun initMenu() {
        val context = context
        val adapter = PopupRecyclerViewAdapter(context, levels)
        // Inflated against this view only for layout params; with attachToRoot false the list goes
        // into the popup, not into this layout.
        val rv = LayoutInflater.from(context).inflate(R.layout.level_selector_popup, this, false) as RecyclerView
        rv.adapter = adapter
        rv.layoutManager = LinearLayoutManager(context)
        // The measured height sizes the popup below, and the measured width is reused to position
        // it when shown.
        rv.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // make max size if needed
        var measuredHeight = rv.measuredHeight
        // Caps the popup height; for example a list measuring 900 px against a 600 px limit gets a
        // 600 px window and scrolls inside it.
        val maxHeight = resources.getDimension(R.dimen.deepmaps_level_select_max_height).toInt()
        if (measuredHeight > maxHeight) {
            measuredHeight = maxHeight
        }
        val popupWindow = PopupWindow(rv, ViewGroup.LayoutParams.WRAP_CONTENT, measuredHeight, true)
        popupWindow.isOutsideTouchable = true
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // A position maps to an entry of levels; picking the already selected level only
                // closes the popup, so observers hear only real changes.
                val toLevel: Int = levels[position]
                if (selectedLevel != toLevel) {
                    setSelectedLevel(toLevel)
                    notifyObserver(toLevel)
                }
                popupWindow.dismiss()
            }
        })

        val margin = resources.getDimension(R.dimen.deepmaps_level_select_horizontal_margin).toInt()
        // Each changed setLevels call replaces this listener, together with a new popup and
        // adapter bound to the new list.
        setOnClickListener {
            // The open event fires only when the popup is not already showing, so a tap while it
            // is open does not emit again.
            if (!popupWindow.isShowing) {
                onOpenObservable.onNext(selectedLevel)
            }
            // Rebinding before showing refreshes the highlight, since selectedLevel may have
            // changed through setSelectedLevel after the last opening.
            adapter.notifyDataSetChanged()
            // With END gravity the drop-down aligns to this view's end, and the negative x offset
            // of the list width plus margin shifts it to sit beside this view on its start side.
            PopupWindowCompat.showAsDropDown(popupWindow, this,
                    -rv.measuredWidth - margin, 0, Gravity.END)
        }
    }

    /**
     * =====================================================================================
     * Notification
     * =====================================================================================
     */

    /**
     * Notify level observers
     */
    private fun notifyObserver(level: Int) {
        this.observable.onNext(level)
    }

    /**
     * Get observable
     */
    fun getObservable(): Observable<Int> {
        return observable
    }

    /**
     * Get / set level
     */
    fun setSelectedLevel(level: Int) {
        // Changes only the stored level and label and does not emit on the level observable; it
        // needs initView first, because updateUI reads lateinit fields.
        this.selectedLevel = level
        updateUI(level)
    }

    /**
     * Get selected level
     */
    fun getSelectedLevel() : Int {
        return this.selectedLevel
    }

    /**
     * Set levels
     */
    fun setLevels(levels: List<Int>) {
        // diffing
        if (levels != this.levels) {
            // The comparison is by list contents, so an equal new list keeps the existing popup
            // and listener.
            this.levels = levels
            initMenu()
        }
    }

    /**
     * Update UI
     */
    private fun updateUI(level: Int) {
        // The label text comes from config, so levelText and config must already be set by
        // initView.
        this.levelText.text = this.config.getLongLabelForLevel(level)
    }

    /**
     * Recycler view adapter
     */
    inner class PopupRecyclerViewAdapter(
            private val mContext: Context, private val data: List<Int>)
        : RecyclerView.Adapter<PopupRecyclerViewAdapter.MyViewHolder>() {
        /**
         * Set by initMenu after construction; rows read it at click time through
         * getOnItemClickListener, so setting it late still reaches them.
         */
        private var onItemClickListener: OnItemClickListener? = null

        fun getOnItemClickListener(): OnItemClickListener? {
            return onItemClickListener
        }

        fun setOnItemClickListener(listener: OnItemClickListener?) {
            onItemClickListener = listener
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
            val v = LayoutInflater.from(mContext).inflate(R.layout.level_item, parent, false)
            return MyViewHolder(v)
        }

        override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
            holder.textView.text = config.getShortSymbolForLevel(data[position])
            // The highlight check indexes the outer levels list, which matches data, because a new
            // adapter is built whenever levels changes.
            if (levels[position] == selectedLevel) {
                holder.textView.setTextColor(Theme.getColor(context,
                        R.color.deepmaps_level_selector_selected_text_color))
                holder.textView.setBackgroundColor(Theme.getColor(context,
                        R.color.deepmaps_level_selector_selected_background_color))
            } else {
                holder.textView.setTextColor(Theme.getColor(context,
                        R.color.deepmaps_level_selector_unselected_text_color))
                holder.textView.setBackgroundColor(Theme.getColor(context,
                        R.color.deepmaps_level_selector_unselected_background_color))
            }
        }

        override fun getItemCount(): Int {
            return data.size
        }

        inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val textView: TextView = itemView as TextView

            init {
                textView.setOnClickListener {
                    // bindingAdapterPosition is read at click time, so the row reports its current
                    // position; it is RecyclerView.NO_POSITION, -1, for a row that is being
                    // removed.
                    getOnItemClickListener()?.onItemClick(textView, bindingAdapterPosition)
                }
            }
        }
    }
}
