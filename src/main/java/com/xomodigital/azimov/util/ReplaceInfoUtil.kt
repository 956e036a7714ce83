/*
 * Opens the screen of a Nav from anywhere in the app (a tapped link, a section, a message): the
 * launcher activity is started with the Nav's link, and shows the screen registered for its path.
 * A data object opens its details page.
 */
package com.xomodigital.azimov.util

import android.content.Intent
import com.xomodigital.azimov.Controller
import com.xomodigital.azimov.model.DataObject
import com.xomodigital.azimov.pojo.Nav

object ReplaceInfoUtil {

    @JvmStatic
    fun post(nav: Nav) {
        val context = Controller.getContext()
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        context.startActivity(
            Intent(Intent.ACTION_VIEW, nav.toUri())
                .setComponent(launcher.component)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /** Opens [nav]'s screen; [fullScreen] asks for a screen of its own, which every Nav gets here. */
    @JvmStatic
    fun post(nav: Nav, fullScreen: Boolean) = post(nav)

    /** Opens [dataObject]'s details page. */
    @JvmStatic
    fun post(dataObject: DataObject) = post(Nav(dataObject))
}
