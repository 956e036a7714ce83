/*
 * The app's popup messages, shown as toasts on the main thread.
 */
package com.xomodigital.azimov.util.alert

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.xomodigital.azimov.Controller

object AlertUtil {

    /**
     * Each call gives a fresh builder, so no text or duration carries over from an earlier alert.
     */
    @JvmStatic
    fun getPopupAlert(): IAlertBuilder = ToastAlertBuilder()

    private class ToastAlertBuilder : IAlertBuilder {
        // With no text call, the toast shows empty text; the default length is short.
        private var text: CharSequence = ""
        private var duration = IAlertBuilder.Duration.SHORT

        override fun text(text: String) = apply { this.text = text }

        override fun text(textRes: Int) = apply { text = Controller.getContext().getText(textRes) }

        override fun duration(duration: IAlertBuilder.Duration) = apply { this.duration = duration }

        // Any duration other than LONG maps to Toast.LENGTH_SHORT.
        override fun show() {
            val length = if (duration == IAlertBuilder.Duration.LONG) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
            // The toast is always posted, even from the main thread; text is read when the post
            // runs, not when show is called.
            Handler(Looper.getMainLooper()).post {
                Toast.makeText(Controller.getContext(), text, length).show()
            }
        }
    }
}
