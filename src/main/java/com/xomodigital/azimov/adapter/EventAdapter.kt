/*
 * The older session lists' adapter: a CursorAdapter over session rows of the event database.
 * Modules supply their own for a list's cell style (Module.getEventAdapterCustom); each makes and
 * binds the row views its way.
 */
package com.xomodigital.azimov.adapter

import android.content.Context
import android.database.Cursor
import android.widget.CursorAdapter

@Suppress("DEPRECATION")
abstract class EventAdapter(context: Context?, cursor: Cursor?) : CursorAdapter(context, cursor, 0)
