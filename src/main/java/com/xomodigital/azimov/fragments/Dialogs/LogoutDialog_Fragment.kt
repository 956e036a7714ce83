/*
 * Asks the attendee to log out: "Log out" signs them out and tells the finish listener true;
 * "Cancel" (or dismissing) tells it false.
 */
package com.xomodigital.azimov.fragments.Dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.xomodigital.azimov.R
import com.xomodigital.azimov.services.AttendeeApi

/**
 * Asks the attendee to log out with the message from its arguments. A button press records the
 * choice, and dismissal hands it to the finish listener once. Make instances with newInstance so
 * the required arguments exist.
 */
class LogoutDialog_Fragment : DialogFragment() {

    private var onFinish: ((Boolean?) -> Unit)? = null
    /**
     * Null until a button is pressed. The button's click listener runs before the dialog
     * dismisses, so onDismiss sees the choice.
     */
    private var result: Boolean? = null

    fun setOnFinishListener(listener: (Boolean?) -> Unit) {
        onFinish = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
            .setMessage(requireArguments().getString(ARG_MESSAGE))
            .setPositiveButton(R.string.logout) { _, _ ->
                AttendeeApi.getInstance().logout()
                result = true
            }
        // Without this flag there is only the logout button, so dismissing is the only way to
        // decline.
        if (requireArguments().getBoolean(ARG_SHOW_CANCEL)) {
            builder.setNegativeButton(android.R.string.cancel) { _, _ -> result = false }
        }
        return builder.create()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // A dismissal with no button pressed reports false. Clearing the listener stops a later
        // dismissal from reporting again.
        onFinish?.invoke(result ?: false)
        onFinish = null
    }

    companion object {
        const val TAG = "LogoutDialog_Fragment"
        private const val ARG_MESSAGE = "message"
        private const val ARG_SHOW_CANCEL = "showCancel"

        /**
         * onCreateDialog reads both arguments through requireArguments, so an instance built
         * without them throws there.
         */
        fun newInstance(message: String, showCancel: Boolean) = LogoutDialog_Fragment().apply {
            arguments = Bundle().apply {
                putString(ARG_MESSAGE, message)
                putBoolean(ARG_SHOW_CANCEL, showCancel)
            }
        }
    }
}
