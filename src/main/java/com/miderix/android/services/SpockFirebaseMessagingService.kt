/*
 * Handles Firebase Cloud Messaging callbacks. On a new token it makes sure a device id is stored
 * in the user_profile preferences. On a data message it parses the payload as a Notification and
 * reports a foreground-open event through the collect service, using that device id. For external
 * screens it also posts a MessageEvent on the default EventBus. The id stored by onNewToken is the
 * one onMessageReceived reads back.
 */
package com.miderix.android.services

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.miderix.android.events.MessageEvent
import com.miderix.android.models.BaseResponse
import com.miderix.android.models.Notification
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.UUID

class SpockFirebaseMessagingService: FirebaseMessagingService() {
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        try
        {
            val sharedPreferences: SharedPreferences = getSharedPreferences("user_profile", Context.MODE_PRIVATE)
            val lastDeviceId: String? = sharedPreferences.getString("udid", "")
            // A missing udid also reads back as empty, so a random UUID is stored only when none
            // exists; later token refreshes keep the same id.
            if(lastDeviceId == "")
            {
                val deviceId = UUID.randomUUID().toString()
                val editor: SharedPreferences.Editor = sharedPreferences.edit()
                editor.putString("udid", deviceId)
                editor.apply()
            }
        }
        catch(e: Exception) {

        }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            try {
                val moshi: Moshi = ContentService.moshi
                val adapter: JsonAdapter<Notification> = moshi.adapter(
                    Notification::class.java
                )
                // Only the first value of the data map is parsed as the Notification JSON; any
                // other entries are ignored.
                val model: Notification? = adapter.fromJson(remoteMessage.data.values.toMutableList()[0])
                if(model != null) {
                    val sharedPreferences: SharedPreferences = getSharedPreferences("user_profile", Context.MODE_PRIVATE)
                    val udid: String? = sharedPreferences.getString("udid", "")
                    val collectCall: Call<BaseResponse> = ContentService.GOSpockService.Collect("notification_foreground_open", "ANDROID", udid!!, model.campaign_id!!, "")
                    // The collect call runs asynchronously and its result is not used; a failure
                    // is only logged, and the EventBus post below does not wait for it.
                    collectCall.enqueue(object: Callback<BaseResponse> {
                        override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                            response.isSuccessful
                        }

                        override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                            Log.d("ERROR", t.message.toString())
                        }
                    })
                    if(model.screen == "external")
                        EventBus.getDefault().post(MessageEvent("external", model.campaign.toString(), model.section.toString()))
                }
            } catch(e: java.lang.Exception) {
                Log.e("TAG", e.message.toString())
            }
        }
    }
}
