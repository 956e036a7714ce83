/*
 * The favorite toggle of a data object (a star): its state is the object's row in the user
 * database's favorites table for its type (VenueFavorites, IndexFavorites, ...) for the current
 * event; a tap stores the new state there and tells the app through a FavoriteChange on the bus.
 */
package com.xomodigital.azimov.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.Product
import com.xomodigital.azimov.model.DataObject
import com.xomodigital.azimov.model.otto.BusProvider
import com.xomodigital.azimov.model.userData.UserData
import com.xomodigital.azimov.pojo.FavoriteChange

class FavoriteView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var dataObject: DataObject? = null

    /** Whether the shown object is a favorite. */
    var isFavorite: Boolean = false
        private set

    /**
     * Shows [dataObject]'s favorite state and lets a tap toggle it; [analyticsKey] names the
     * button for tracking and [separator] asks for a divider beside it (neither changes the state).
     */
    fun initFavoriteViewWith(dataObject: DataObject, analyticsKey: String, activity: Activity, separator: Boolean) {
        this.dataObject = dataObject
        isFavorite = isFavorite(dataObject)
        render()
        setOnClickListener { toggle() }
    }

    private fun toggle() {
        val dataObject = dataObject ?: return
        isFavorite = !isFavorite
        UserData.getInstance().getdb().execSQL(
            "INSERT OR REPLACE INTO ${tableFor(dataObject)} (serial, pid, active) VALUES (?, ?, ?)",
            arrayOf<Any>(dataObject.serial, pid(), if (isFavorite) 1 else 0)
        )
        render()
        BusProvider.post(FavoriteChange(dataObject, isFavorite))
    }

    private fun render() {
        setImageResource(if (isFavorite) android.R.drawable.btn_star_big_on else android.R.drawable.btn_star_big_off)
        contentDescription = if (isFavorite) "favorite" else "not favorite"
    }

    companion object {
        private fun tableFor(dataObject: DataObject) = when (dataObject.type) {
            "event_type" -> "IndexFavorites"
            else -> dataObject.type.replaceFirstChar { it.uppercase() } + "Favorites"
        }

        private fun pid(): String =
            Product.getInstance().getAppComponent(AppInfoProvider::class.java).eventCode ?: ""

        @JvmStatic
        fun isFavorite(dataObject: DataObject): Boolean =
            UserData.getInstance().getdb().rawQuery(
                "SELECT active FROM ${tableFor(dataObject)} WHERE serial = ? AND pid = ?",
                arrayOf(dataObject.serial.toString(), pid())
            ).use { it.moveToFirst() && it.getInt(0) >= 1 }
    }
}
