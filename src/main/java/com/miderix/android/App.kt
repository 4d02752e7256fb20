/*
 * Sets up the application at startup: it forces the light theme, records whether the screen counts
 * as a tablet, and gives the FoxPlay singleton the application context. It then makes sure a
 * random device id exists in the "user_profile" preferences. Finally it asks Firebase Messaging
 * for a push token and registers that token, together with the device id, with the push service.
 * Both the token fetch and the registration call run asynchronously, and their results and errors
 * are ignored.
 */
package com.miderix.android

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

import androidx.appcompat.app.AppCompatDelegate

import com.miderix.android.Extensions.isTablet as isTabletScreen
import com.miderix.android.Models.FoxPlay
import com.miderix.android.services.ContentService
import com.google.firebase.messaging.FirebaseMessaging

import java.util.UUID

import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

open class App : Application() {
    override fun onCreate() {
        // MODE_NIGHT_NO applies the light theme to every activity, whatever the system dark-mode
        // setting is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        super.onCreate()
        isTablet = isTabletScreen
        // The members' section keeps its session token in the app's preferences
        FoxPlay.instance.context = this

        try {
            val sharedPreferences: SharedPreferences = getSharedPreferences("user_profile", MODE_PRIVATE)
            // Generate and persist a device id on first launch
            var apiKey = sharedPreferences.getString("udid", "")
            // getString returns the "" default when no id has been stored, so only a missing or
            // empty id leads to a new UUID; apply writes the change in the background.
            if (apiKey.equals("")) {
                apiKey = UUID.randomUUID().toString()
                val editor = sharedPreferences.edit()
                editor.putString("udid", apiKey)
                editor.apply()
            }

            // The token arrives later on a callback, and if fetching it fails, no registration is
            // sent during this launch.
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    return@addOnCompleteListener
                }

                val token = task.result
                // The token is sent under the platform name "ANDROID" with the device id, and both
                // callbacks drop the outcome.
                ContentService.pushService.PushToken("ANDROID", apiKey!!, token).enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        if (response.isSuccessful) {

                        }
                    }

                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {

                    }
                })
            }
        } catch (e: Exception) {

        }
    }

    override fun attachBaseContext(context: Context) {
        super.attachBaseContext(context)
    }
}
