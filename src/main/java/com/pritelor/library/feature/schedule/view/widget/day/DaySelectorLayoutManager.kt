/*
 * Lays the day selector's days out in one horizontal row.
 */
package com.pritelor.library.feature.schedule.view.widget.day

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

open class DaySelectorLayoutManager(context: Context) : LinearLayoutManager(context, HORIZONTAL, false)
