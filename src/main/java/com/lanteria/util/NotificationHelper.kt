package com.lanteria.util

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.lanteria.data.model.AcarsMessage

/**
 * All notifications go to one channel. Creating a channel that exists already changes nothing,
 * so it is created before every notification.
 */
object NotificationHelper {
    private const val CHANNEL_ID = "acars_messages"
    private const val MESSAGES_ID = 2
    const val FOREGROUND_ID = 1

    /** One notification per batch, naming the count and the latest sender and packet. */
    fun notifyNewMessages(context: Context, messages: List<AcarsMessage>) {
        val manager = NotificationManagerCompat.from(context)
        // Nothing is posted while notifications are off, e.g. POST_NOTIFICATIONS not granted.
        if (!manager.areNotificationsEnabled()) return
        val latest = messages.last()
        val notification = builder(context)
            .setContentTitle("${messages.size} new ACARS message(s)")
            .setContentText("${latest.from}: ${latest.packet}")
            .setAutoCancel(true)
            .build()
        manager.notify(MESSAGES_ID, notification)
    }

    fun foregroundNotification(context: Context): Notification =
        builder(context)
            .setContentTitle("ACARS polling active")
            .setOngoing(true)
            .build()

    private fun builder(context: Context): NotificationCompat.Builder {
        NotificationManagerCompat.from(context).createNotificationChannel(
            NotificationChannel(CHANNEL_ID, "ACARS messages", NotificationManager.IMPORTANCE_DEFAULT)
        )
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
    }
}
