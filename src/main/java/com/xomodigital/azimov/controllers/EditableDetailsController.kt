/*
 * The details controller of a page opened for editing: the object's sections follow a note
 * section where the attendee writes their own note on the object, kept in the user database's
 * Notes table for the current event.
 */
package com.xomodigital.azimov.controllers

import android.content.ContentValues
import android.database.MatrixCursor
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.Product
import com.pritelor.detail.DetailScreenComponent
import com.xomodigital.azimov.interfaces.DetailsSection
import com.xomodigital.azimov.interfaces.DetailsView
import com.xomodigital.azimov.model.DataObject
import com.xomodigital.azimov.model.userData.UserData
import com.xomodigital.azimov.pojo.sections.DetailsSectionImpl
import net.zetetic.database.sqlcipher.SQLiteDatabase

/**
 * The controller keeps DetailsControllerImpl's loadDataObject and onShown. It changes only which
 * sections the page gets.
 */
class EditableDetailsController(
    view: DetailsView,
    component: DetailScreenComponent
) : DetailsControllerImpl(view, component) {

    override fun createSections(dataObject: DataObject): List<DetailsSection> {
        // The cursor has a single row with the column names a section row carries, and only style
        // is set. moveToFirst leaves it on that row, so DetailsSectionImpl reads the note style
        // when it is built.
        val row = MatrixCursor(arrayOf("style", "title", "tab", "style_options")).apply {
            addRow(arrayOf(NoteSection.STYLE, null, null, null))
            moveToFirst()
        }
        // The note section always comes first, followed by the sections the screen's factory makes
        // for the object.
        return listOf(NoteSection(row, view, dataObject)) + super.createSections(dataObject)
    }

    /** The attendee's note on the object, saved as it is typed. */
    class NoteSection(row: MatrixCursor, view: DetailsView, dataObject: DataObject) :
        DetailsSectionImpl(row, view, dataObject) {

        /**
         * The event code is read again on every use. When AppInfoProvider gives none, notes are
         * read and written with an empty pid.
         */
        private val eventCode: String
            get() = Product.getInstance().getAppComponent(AppInfoProvider::class.java).eventCode ?: ""

        /**
         * setText runs before doAfterTextChanged is attached, so filling in the stored note does
         * not save it straight back.
         */
        override fun initView(parent: ViewGroup?): View = EditText(context).apply {
            setText(readNote())
            hint = "Note"
            doAfterTextChanged { saveNote(it?.toString().orEmpty()) }
        }

        /**
         * The note is looked up by serial, type and event code, and the first row's text is taken,
         * or null when there is no row. use closes the cursor either way.
         */
        private fun readNote(): String? = UserData.getInstance().getdb().rawQuery(
            "SELECT text FROM Notes WHERE serial = ? AND type = ? AND pid = ?",
            arrayOf(mDataObject.serial.toString(), mDataObject.type, eventCode)
        ).use { if (it.moveToFirst()) it.getString(0) else null }

        /**
         * The note is saved on every text change, so typing "abc" writes three times.
         * CONFLICT_REPLACE deletes any row that clashes on a unique key and inserts the new one.
         */
        private fun saveNote(text: String) {
            val values = ContentValues().apply {
                put("serial", mDataObject.serial)
                put("type", mDataObject.type)
                put("pid", eventCode)
                put("text", text)
                // Clearing the text keeps the row, with empty text and active set to 0, instead of
                // deleting it.
                put("active", if (text.isEmpty()) 0 else 1)
            }
            UserData.getInstance().getdb().insertWithOnConflict("Notes", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        }

        companion object {
            /**
             * This is the style value written into the one-row cursor that createSections builds
             * for the note section.
             */
            const val STYLE = "note"
        }
    }
}
