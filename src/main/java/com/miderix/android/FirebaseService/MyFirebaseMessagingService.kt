/*
 * Routes incoming FCM messages: ones whose data names Insider as the source go to the Insider SDK,
 * and every other one has its notification body rebroadcast inside the app under Config.STR_PUSH.
 */
package com.miderix.android.FirebaseService

import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.miderix.android.config.Config
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.useinsider.insider.Insider

class MyFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        if (remoteMessage.data.containsKey("source") && remoteMessage.data["source"].equals("Insider")) {
            Insider.Instance.handleFCMNotification(applicationContext, remoteMessage)
        } else {
            // The body is null when the message carries only a data payload, and it is still
            // broadcast as a null extra.
            handleNotification(remoteMessage.notification?.body)
        }
    }

    private fun handleNotification(body: String?) {
        val inboxIntent = Intent(Config.STR_PUSH).putExtra("message", body)
        LocalBroadcastManager.getInstance(this).sendBroadcast(inboxIntent)
    }
}
