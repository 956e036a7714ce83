/*
 * The reminder action of sessions: the attendee asks to be reminded of a session before it
 * starts. Reminders are kept per event in the user database's Reminders table; invoking toggles
 * the session's reminder and sets or cancels its notification (ReminderNotifications).
 */
package com.pritelor.reminders.action

import android.content.ContentValues
import android.content.Context
import com.pritelor.actions.api.ActionActivePredicate
import com.pritelor.actions.api.ActionInvokeUseCase
import com.pritelor.actions.api.ActionModel
import com.pritelor.actions.api.ActionProvider
import com.pritelor.actions.api.ActionSource
import com.pritelor.actions.api.ActionTakeOverRender
import com.pritelor.actions.api.ActionTarget
import com.pritelor.actions.api.ActionType
import com.pritelor.actions.api.ActionViewAdapter
import com.pritelor.actions.api.ActionViewStyle
import com.pritelor.actions.api.view.ViewDefinitionStyle
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.Product
import com.pritelor.reminders.ReminderNotifications
import com.xomodigital.azimov.Controller
import com.xomodigital.azimov.R
import com.xomodigital.azimov.Settings
import com.xomodigital.azimov.model.DataObject
import com.xomodigital.azimov.model.userData.UserData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import net.zetetic.database.sqlcipher.SQLiteDatabase

/**
 * Identifies reminder actions; the model and the provider both report this type.
 */
object ReminderActionType : ActionType("reminder")

/**
 * reminderSet records whether the current event's Reminders table held the target's serial when
 * the model was loaded. invoke toggles from this value, not from the table.
 */
data class ReminderActionModel(override val target: ActionTarget, val reminderSet: Boolean) : ActionModel {
    override val type = ReminderActionType
}

class ReminderActionProvider : ActionProvider<ReminderActionModel> {
    override val type = ReminderActionType

    /**
     * Carries each invoked model to updates. emit suspends only once 16 values wait unread, and
     * when there is no collector a value is dropped.
     */
    private val changes = MutableSharedFlow<ReminderActionModel>(extraBufferCapacity = 16)

    private val eventCode: String
        get() = Product.getInstance().getAppComponent(AppInfoProvider::class.java).eventCode ?: ""

    /**
     * Creates the Reminders table on every access if it is missing, so no read or write finds it
     * absent.
     */
    private val db: SQLiteDatabase
        get() = UserData.getInstance().getdb().also {
            it.execSQL("CREATE TABLE IF NOT EXISTS Reminders (serial INTEGER NOT NULL, pid TEXT NOT NULL, PRIMARY KEY (serial, pid))")
        }

    override val actionSource = object : ActionSource<ReminderActionModel> {
        // Only targets whose object type is event get a reminder action.
        override fun appliesTo(objectType: String) = objectType == "event"

        override suspend fun load(targets: List<ActionTarget>): List<ReminderActionModel> {
            // One query loads every reminder of the event, and then each target is looked up in
            // that set. For example, stored serials 12 and 40 with targets 12 and 13 give set and
            // not set.
            val set = db.rawQuery("SELECT serial FROM Reminders WHERE pid = ?", arrayOf(eventCode)).use { c ->
                generateSequence { if (c.moveToNext()) c.getString(0) else null }.toSet()
            }
            return targets.map { ReminderActionModel(it, it.serial in set) }
        }

        override val updates: Flow<ReminderActionModel> get() = changes
    }

    override val actionInvokeUseCase = object : ActionInvokeUseCase<ReminderActionModel> {
        override suspend fun invoke(action: ReminderActionModel): ReminderActionModel {
            // Removing deletes the row first, then cancels the alarm and takes down any
            // notification it showed.
            if (action.reminderSet) {
                db.delete("Reminders", "serial = ? AND pid = ?", arrayOf(action.target.serial, eventCode))
                ReminderNotifications.cancel(Controller.getContext(), action.target.serial.toLong())
            } else {
                // Replace on the (serial, pid) key keeps a repeated add to one row. schedule sets
                // no alarm when the session has no start still to come, but the row still counts
                // as set.
                db.insertWithOnConflict("Reminders", null, ContentValues().apply {
                    put("serial", action.target.serial)
                    put("pid", eventCode)
                }, SQLiteDatabase.CONFLICT_REPLACE)
                ReminderNotifications.schedule(Controller.getContext(), DataObject("event", action.target.serial.toLong()))
            }
            // The flipped copy is both returned and emitted, so collectors of updates see the same
            // state as the caller.
            return action.copy(reminderSet = !action.reminderSet).also { changes.emit(it) }
        }
    }

    override val actionViewAdapter = object : ActionViewAdapter<ReminderActionModel> {
        // Both states use one icon. The label reads the SEMANTICS_reminders_set or
        // SEMANTICS_reminders_add setting, else its string resource, and active follows
        // reminderSet.
        override fun getViewDefinitionStyle(context: Context, action: ReminderActionModel, style: ActionViewStyle) =
            ViewDefinitionStyle(
                R.drawable.reminders_ic_reminder,
                if (action.reminderSet) Settings.requireString("SEMANTICS_reminders_set", R.string.reminders_set)
                else Settings.requireString("SEMANTICS_reminders_add", R.string.reminders_add),
                active = action.reminderSet
            )
    }

    override val actionActivePredicate: ActionActivePredicate get() = ReminderActionActivePredicate

    /**
     * Null: this provider supplies no take-over render.
     */
    override val actionTakeOverRender: ActionTakeOverRender<ReminderActionModel>? = null
}
