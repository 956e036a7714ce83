/*
 * Opens the screen of a Nav from anywhere in the app (a tapped link, a section, a message): the
 * launcher activity is started with the Nav's link, and shows the screen registered for its path.
 */
package com.xomodigital.azimov.util

import android.content.Intent
import com.xomodigital.azimov.Controller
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
}
