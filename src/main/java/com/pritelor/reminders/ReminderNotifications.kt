/*
 * A session's reminder as a local notification: setting a reminder sets an alarm for
 * CONFIG_reminders_lead_minutes (15 by default) before the session starts, whose broadcast
 * ReminderReceiver turns into a notification with the session's name and time in the event's
 * zone; tapping it opens the session's details page. Removing the reminder cancels the alarm and
 * any notification it showed.
 */
package com.pritelor.reminders

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import androidx.core.app.NotificationCompat
import com.pritelor.core.util.Product
import com.pritelor.core.util.get
import com.pritelor.library.feature.schedule.ScheduleAppComponent
import com.pritelor.library.feature.schedule.view.widget.list.ScheduleDateFormatter
import com.xomodigital.azimov.R
import com.xomodigital.azimov.Settings
import com.xomodigital.azimov.model.DataObject
import com.xomodigital.azimov.pojo.Nav

object ReminderNotifications {
    const val ACTION = "com.pritelor.reminders.REMIND"
    private const val TAG = "reminder"
    private const val CHANNEL = "reminders"
    private const val EXTRA_SERIAL = "serial"
    private const val EXTRA_TITLE = "title"
    private const val EXTRA_TIME = "time"
    private const val EXTRA_LINK = "link"

    /** Sets the alarm of [session]'s reminder; nothing for a session without a start to come. */
    fun schedule(context: Context, session: DataObject) {
        val start = ScheduleDateFormatter.storedTime(session.value("time_start"))?.toInstant()?.toEpochMilli() ?: return
        val now = System.currentTimeMillis()
        if (start <= now) return
        val at = start - Settings.getInt("CONFIG_reminders_lead_minutes", 15) * 60_000L
        val zone = Product().get(ScheduleAppComponent::class).config.defaultTimeZone()
        val (text, _) = ScheduleDateFormatter(context, zone).formatStoredTime(session.value("time_start"), session.value("time_stop"))
        val intent = alarmIntent(context)
            .putExtra(EXTRA_SERIAL, session.serial.toInt())
            .putExtra(EXTRA_TITLE, session.name())
            .putExtra(EXTRA_TIME, text)
            .putExtra(EXTRA_LINK, Nav(session).urlString(false))
        // Elapsed time, so the alarm keeps to the interval when the wall clock is changed.
        context.getSystemService(AlarmManager::class.java).setAndAllowWhileIdle(
            AlarmManager.ELAPSED_REALTIME_WAKEUP,
            SystemClock.elapsedRealtime() + maxOf(0L, at - now),
            alarm(context, session.serial.toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT)!!
        )
    }

    /** Cancels the alarm of the session [serial]'s reminder and takes down its notification. */
    fun cancel(context: Context, serial: Long) {
        alarm(context, serial.toInt(), alarmIntent(context), PendingIntent.FLAG_NO_CREATE)?.let {
            context.getSystemService(AlarmManager::class.java).cancel(it)
            it.cancel()
        }
        context.getSystemService(NotificationManager::class.java).cancel(TAG, serial.toInt())
    }

    /** Shows the notification that [intent] (an alarm's) describes. */
    internal fun show(context: Context, intent: Intent) {
        val manager = context.getSystemService(NotificationManager::class.java)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(
                CHANNEL, context.getString(R.string.reminders_channel), NotificationManager.IMPORTANCE_HIGH
            ))
        }
        val serial = intent.getIntExtra(EXTRA_SERIAL, 0)
        val open = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            .setData(Uri.parse(intent.getStringExtra(EXTRA_LINK)))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        val notification = NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(R.drawable.reminders_ic_reminder)
            .setContentTitle(intent.getStringExtra(EXTRA_TITLE))
            .setContentText(intent.getStringExtra(EXTRA_TIME))
            .setContentIntent(PendingIntent.getActivity(context, serial, open, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            .setAutoCancel(true)
            .build()
        manager.notify(TAG, serial, notification)
    }

    private fun alarmIntent(context: Context) = Intent(context, ReminderReceiver::class.java).setAction(ACTION)

    private fun alarm(context: Context, serial: Int, intent: Intent, flags: Int): PendingIntent? =
        PendingIntent.getBroadcast(context, serial, intent, flags or PendingIntent.FLAG_IMMUTABLE)
}

/** Receives a reminder's alarm and shows its notification. */
class ReminderReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == ReminderNotifications.ACTION) ReminderNotifications.show(context, intent)
    }
}
