package com.miderix.android

import android.content.ContentProvider
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import standin.StandInServer
import java.io.File

/**
 * The app as Robolectric runs it, with what a device does before App.onCreate: the manifest's providers
 * (FirebaseInitProvider) created, install-time permissions granted, Retrofit's callbacks on the main
 * thread (Retrofit picks its Android platform by the VM name). The API host is the stand-in server.
 */
class TestApp : App() {
    override fun onCreate() {
        System.setProperty("java.vm.name", "Dalvik")
        Server.instance
        FirebaseApp.clearInstancesForTest()
        // Firebase Messaging keeps its token cache in a static: each start reads this app's own
        FirebaseMessaging::class.java.getDeclaredMethod("clearStoreForTest").apply { isAccessible = true }.invoke(null)
        @Suppress("DEPRECATION")
        val info = packageManager.getPackageInfo(packageName,
            PackageManager.GET_PROVIDERS or PackageManager.GET_META_DATA or PackageManager.GET_PERMISSIONS)
        shadowOf(this).grantPermissions(*info.requestedPermissions.orEmpty().filterNot { it == "android.permission.POST_NOTIFICATIONS" }.toTypedArray())
        val providers: Array<ProviderInfo> = info.providers ?: emptyArray()
        for (provider in providers.sortedByDescending { it.initOrder }) {
            val instance = Class.forName(provider.name).getDeclaredConstructor().newInstance() as ContentProvider
            instance.attachInfo(this, provider)
            provider.authority.split(';').forEach { ShadowContentResolver.registerProviderInternal(it, instance) }
        }
        super.onCreate()
    }
}

/** One stand-in server a JVM, on the data file -Dstandin.data names (the sample by default). */
object Server {
    val instance: StandInServer by lazy {
        StandInServer.start(File(System.getProperty("standin.data", "stubs/server/sample.json"))).also {
            System.setProperty("miderix.host", it.baseUrl())
        }
    }
}

/** Runs the main looper until [done] holds (network answers arrive on other threads), at most 10 s. */
fun waitFor(message: String = "condition", done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $message")
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/** The texts of the shown TextViews under [view], in layout order. */
fun visibleTexts(view: View): List<String> = when {
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
    else -> emptyList()
}
