/*
 * Shows the phrase naming a session's kind (the "type_phrase" data extension, e.g. "Workshop").
 * Only sessions carry it: a row of another object type (a meeting...) shows none.
 */
package com.pritelor.library.feature.schedule.view.widget.extra

import android.view.View
import android.widget.TextView
import com.pritelor.core.model.CanonicalTypes
import com.pritelor.core.model.ObjectType
import com.pritelor.library.feature.schedule.R
import com.pritelor.library.feature.schedule.view.widget.showTextOrGone

open class TypePhraseViewBinding : ExtraDataBinding {
    protected var phraseView: TextView? = null
    protected var rowObjectType: ObjectType? = null

    fun setObjectType(objectType: ObjectType) {
        rowObjectType = objectType
    }

    override fun bindView(view: View) {
        phraseView = view.findViewById(R.id.tv_session_type_phrase)
    }

    override fun bindExtraData(extraData: Map<String, Any>) {
        phraseView?.showTextOrGone((extraData[KEY] as? String)?.takeIf { rowObjectType in CanonicalTypes.SESSION_OBJECT_TYPES })
    }

    companion object {
        const val KEY = "type_phrase"
    }
}
