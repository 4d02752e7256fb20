/*
 * Hosts the app's navigation graph and bottom tab bar, and picks a first screen from launch input.
 * Notification extras in the intent are checked first, then the intent's data URI. Both paths
 * split a content address with ProgramHelper.ResolveUrl, then either navigate straight to a
 * fragment or ask ContentService's resolver for a target id and navigate when the reply arrives.
 * onCreate also sets up ads and Gemius and Comscore measurement, starts three home-screen requests
 * into activity-scoped view models, and ties the search sheet to DDFMenuViewModel. While the
 * activity is started, it listens on the default EventBus and opens the external-content sheet for
 * "external" events.
 */
package com.miderix.android

import android.net.Uri
import android.os.Bundle
import android.util.Log

import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment

import com.comscore.Analytics
import com.comscore.PublisherConfiguration
import com.miderix.android.events.MessageEvent
import com.miderix.android.helpers.ComscoreHelper
import com.miderix.android.helpers.GemiusHelper
import com.miderix.android.helpers.ProgramHelper
import com.miderix.android.modals.ExternalContentModalBottomSheet
import com.miderix.android.modals.SearchModalBottomSheet
import com.miderix.android.models.ResolvedObject
import com.miderix.android.services.ContentService
import com.miderix.android.viewmodels.DDFMenuViewModel
import com.miderix.android.viewmodels.HomeBundlesViewModel
import com.miderix.android.viewmodels.HomePlaylistsViewModel
import com.miderix.android.viewmodels.HomeSlidesViewModel
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.doubleclick.PublisherAdRequest
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd
import com.google.android.material.bottomnavigation.BottomNavigationView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState);

        // setContentView must run before the NavHostFragment lookup below, because
        // findFragmentById only finds the fragment once the layout holding nav_host_fragment has
        // been inflated.
        setContentView(R.layout.activity_main)

        // The request configuration is set before initialize, so every ad request made after
        // start-up already carries it. The listed id marks one device as a test device.
        MobileAds.setRequestConfiguration(RequestConfiguration.Builder().setTestDeviceIds(listOf("8D55661B89009C3CD48889327C446388")).build());
        // The empty lambda is the completion listener, so the initialization result is not used.
        MobileAds.initialize(this) {}

        // The cast throws if the view under nav_host_fragment is not a NavHostFragment. Its
        // navController is shared by the launch routing, the tab bar and the search sheet.
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        val navController = navHostFragment.navController

        // Extras exist when the activity is started with a bundle, for example from a
        // notification. Each key is read as a String, and a missing key gives null.
        intent?.extras?.let {
            val id = it.getString("id")
            val section = it.getString("section")
            val screen_id = it.getString("screen")
            val content_id = it.getString("content_id")
            it.getString("target_url")
            val campaign = it.getString("campaign")
            // These checks are separate ifs, not else-branches. A bundle with section "gallery"
            // and screen "live" triggers both navigations. Both pass the same id extra, which may
            // be null.
            if (section == "gallery") {
                navController.navigate(R.id.galleryFragment, bundleOf("id" to id))
            }
            if (screen_id == "live") {
                navController.navigate(R.id.liveStreamFragment, bundleOf("id" to id))
            }
            // The URL and title reach the sheet through its companion fields, set before show, not
            // through the new instance. toString() turns a missing extra into the text "null"
            // rather than null.
            if (screen_id == "external") {
                var externalContentBottomSheet = ExternalContentModalBottomSheet()
                ExternalContentModalBottomSheet.Companion.ARG_URL = section.toString()
                ExternalContentModalBottomSheet.Companion.ARG_TITLE = campaign.toString()
                externalContentBottomSheet.show(
                    supportFragmentManager,
                    "ExternalContentModalBottomSheet"
                )
            }
            // A content_id of three characters or fewer is ignored. For example, "abc" never
            // reaches ResolveUrl, while "abcd" does.
            if (content_id != null) {
                if (content_id.length > 3) {
                    // The first element is used as the program id and later elements choose the
                    // route. An empty list ends the extras handling here.
                    var urls = ProgramHelper.ResolveUrl(content_id);
                    if (urls.isNotEmpty()) {
                        var program_id = urls[0]
                        // Exactly two parts with "bolumler" second, such as [p, "bolumler"], asks
                        // the resolver for a "program" with an empty third argument. It then opens
                        // programFragment with the returned targetId.
                        if (urls.size == 2) {
                            var params = urls[1];
                            if (params == "bolumler") {
                                ContentService.apiService.GetResolver(
                                    "program",
                                    program_id,
                                    ""
                                ).enqueue(object : Callback<ResolvedObject?> {
                                    // Retrofit on Android delivers this callback on the main
                                    // thread, so navigate is called directly. A non-successful
                                    // status or an empty body leads to no navigation.
                                    override fun onResponse(
                                        call: Call<ResolvedObject?>,
                                        response: Response<ResolvedObject?>
                                    ) {
                                        if (response.isSuccessful) {
                                            response.body()?.let {
                                                navController.navigate(
                                                    R.id.programFragment,
                                                    bundleOf("id" to it.targetId.toString())
                                                )
                                            }
                                        }
                                    }

                                    override fun onFailure(
                                        call: Call<ResolvedObject?>,
                                        t: Throwable
                                    ) {
                                        // On failure the message is only logged and no screen is
                                        // opened.
                                        Log.d("ERROR", t.message.toString())
                                    }
                                })

                            }
                        }
                        // The size == 2 test and this size > 2 test exclude each other, so a list
                        // takes at most one branch, and a one-part list takes none. Here the
                        // second part picks the kind of content and the third carries its
                        // parameter.
                        if (urls.size > 2) {
                            var structure = urls[1]
                            var param = urls[2]
                            if (structure == "galeri") {
                                // Galleries need at least four parts, such as [p, "galeri",
                                // "bolum", g]. g goes to the "gallery" resolver, and navigation
                                // only happens when the reply's type is also "gallery".
                                if (param == "bolum" && urls.size > 3) {
                                    Log.d("LOGS>", urls[3])
                                    ContentService.apiService.GetResolver(
                                        "gallery",
                                        program_id,
                                        urls[3]
                                    ).enqueue(object : Callback<ResolvedObject?> {
                                        override fun onResponse(
                                            call: Call<ResolvedObject?>,
                                            response: Response<ResolvedObject?>
                                        ) {
                                            if (response.isSuccessful) {
                                                response.body()?.let {
                                                    if (it.type == "gallery") {
                                                        navController.navigate(
                                                            R.id.galleryFragment,
                                                            bundleOf("id" to it.targetId.toString())
                                                        )
                                                    }
                                                }
                                            }
                                        }

                                        override fun onFailure(
                                            call: Call<ResolvedObject?>,
                                            t: Throwable
                                        ) {
                                            Log.d("ERROR", t.message.toString())
                                        }
                                    })
                                }
                            }
                            // [p, "bolum", e] resolves e with type "bolum" and opens videoFragment
                            // with the returned targetId. The reply's type is not checked.
                            if (structure == "bolum") {
                                ContentService.apiService.GetResolver(
                                    "bolum",
                                    program_id,
                                    param
                                ).enqueue(object : Callback<ResolvedObject?> {
                                    override fun onResponse(
                                        call: Call<ResolvedObject?>,
                                        response: Response<ResolvedObject?>
                                    ) {
                                        if (response.isSuccessful) {
                                            response.body()?.let {
                                                navController.navigate(
                                                    R.id.videoFragment,
                                                    bundleOf("id" to it.targetId.toString())
                                                )
                                            }
                                        }
                                    }

                                    override fun onFailure(
                                        call: Call<ResolvedObject?>,
                                        t: Throwable
                                    ) {
                                        Log.d("ERROR", t.message.toString())
                                    }
                                })
                            }
                            // "video" needs no network call. The third part is passed through as
                            // the id, so [p, "video", "123"] opens videoFragment with id "123".
                            if (structure == "video") {
                                navController.navigate(R.id.videoFragment, bundleOf("id" to param))
                            }
                            // "ozel-sahne" is routed exactly like "video": the third part goes
                            // straight to videoFragment.
                            if (structure == "ozel-sahne") {
                                navController.navigate(R.id.videoFragment, bundleOf("id" to param))
                            }
                            // "fragman" is sent to the resolver as type "trailer". As with
                            // galleries, it navigates only when the reply's type is "trailer".
                            if (structure == "fragman") {
                                ContentService.apiService.GetResolver(
                                    "trailer",
                                    program_id,
                                    param
                                ).enqueue(object : Callback<ResolvedObject?> {
                                    override fun onResponse(
                                        call: Call<ResolvedObject?>,
                                        response: Response<ResolvedObject?>
                                    ) {
                                        if (response.isSuccessful) {
                                            response.body()?.let {
                                                if (it.type == "trailer") {
                                                    navController.navigate(
                                                        R.id.videoFragment,
                                                        bundleOf("id" to it.targetId.toString())
                                                    )
                                                }
                                            }
                                        }
                                    }

                                    override fun onFailure(
                                        call: Call<ResolvedObject?>,
                                        t: Throwable
                                    ) {
                                        Log.d("ERROR", t.message.toString())
                                    }
                                })
                            }
                        }
                    }
                }
            }
        }

        intent?.getAction()
        // The data URI path repeats the extras routing. It uses the whole URI string in place of
        // content_id and has no length check. If a launch carries both extras and data, each path
        // can start its own navigation.
        val myData: Uri? = intent?.data
        myData?.let {
            var urlData = it.toString();
            // The whole URI text goes to ResolveUrl, which must return the same [program, kind,
            // param, …] layout the routing below expects.
            var urls = ProgramHelper.ResolveUrl(urlData);
            if (urls.isNotEmpty()) {
                var program_id = urls[0]
                if (urls.size == 2) {
                    var params = urls[1];
                    if (params == "bolumler") {
                        ContentService.apiService.GetResolver(
                            "program",
                            program_id,
                            ""
                        ).enqueue(object : Callback<ResolvedObject?> {
                            // Same handling as the extras path: only a successful response with a
                            // body navigates, to programFragment.
                            override fun onResponse(
                                call: Call<ResolvedObject?>,
                                response: Response<ResolvedObject?>
                            ) {
                                if (response.isSuccessful) {
                                    response.body()?.let {
                                        navController.navigate(
                                            R.id.programFragment,
                                            bundleOf("id" to it.targetId.toString())
                                        )
                                    }
                                }
                            }

                            override fun onFailure(call: Call<ResolvedObject?>, t: Throwable) {
                                Log.d("ERROR", t.message.toString())
                            }
                        })

                    }
                }
                // The branches below match the extras path one for one, including the four-part
                // rule for "galeri" and the type checks for gallery and trailer replies.
                if (urls.size > 2) {
                    var structure = urls[1]
                    var param = urls[2]
                    if (structure == "galeri") {
                        if (param == "bolum" && urls.size > 3) {
                            Log.d("LOGS>", urls[3])
                            ContentService.apiService.GetResolver(
                                "gallery",
                                program_id,
                                urls[3]
                            ).enqueue(object : Callback<ResolvedObject?> {
                                override fun onResponse(
                                    call: Call<ResolvedObject?>,
                                    response: Response<ResolvedObject?>
                                ) {
                                    if (response.isSuccessful) {
                                        response.body()?.let {
                                            if (it.type == "gallery") {
                                                navController.navigate(
                                                    R.id.galleryFragment,
                                                    bundleOf("id" to it.targetId.toString())
                                                )
                                            }
                                        }
                                    }
                                }

                                override fun onFailure(call: Call<ResolvedObject?>, t: Throwable) {
                                    Log.d("ERROR", t.message.toString())
                                }
                            })
                        }
                    }
                    if (structure == "bolum") {
                        ContentService.apiService.GetResolver(
                            "bolum",
                            program_id,
                            param
                        ).enqueue(object : Callback<ResolvedObject?> {
                            override fun onResponse(
                                call: Call<ResolvedObject?>,
                                response: Response<ResolvedObject?>
                            ) {
                                if (response.isSuccessful) {
                                    response.body()?.let {
                                        navController.navigate(
                                            R.id.videoFragment,
                                            bundleOf("id" to it.targetId.toString())
                                        )
                                    }
                                }
                            }

                            override fun onFailure(call: Call<ResolvedObject?>, t: Throwable) {
                                Log.d("ERROR", t.message.toString())
                            }
                        })
                    }
                    if (structure == "video") {
                        navController.navigate(R.id.videoFragment, bundleOf("id" to param))
                    }
                    if (structure == "ozel-sahne") {
                        navController.navigate(R.id.videoFragment, bundleOf("id" to param))
                    }
                    if (structure == "fragman") {
                        ContentService.apiService.GetResolver(
                            "trailer",
                            program_id,
                            param
                        ).enqueue(object : Callback<ResolvedObject?> {
                            override fun onResponse(
                                call: Call<ResolvedObject?>,
                                response: Response<ResolvedObject?>
                            ) {
                                if (response.isSuccessful) {
                                    response.body()?.let {
                                        if (it.type == "trailer") {
                                            navController.navigate(
                                                R.id.videoFragment,
                                                bundleOf("id" to it.targetId.toString())
                                            )
                                        }
                                    }
                                }
                            }

                            override fun onFailure(call: Call<ResolvedObject?>, t: Throwable) {
                                Log.d("ERROR", t.message.toString())
                            }
                        })
                    }
                }
            }
        }

        findViewById<BottomNavigationView>(R.id.bottom_navigation_view).apply {
            // Each tab navigates to its destination with the shared navController. Returning true
            // lets the bar show the tapped item as selected, while unknown ids return false.
            setOnItemSelectedListener { item ->
                when (item.itemId) {
                    R.id.nav_home -> {
                        navController.navigate(R.id.homeFragment)
                        true
                    }

                    R.id.nav_program_guide -> {
                        navController.navigate(R.id.programGuideFragment)
                        true
                    }

                    R.id.nav_discover -> {
                        navController.navigate(R.id.discoverFragment)
                        true
                    }

                    R.id.nav_live_stream -> {
                        navController.navigate(R.id.liveStreamFragment)
                        true
                    }

                    R.id.nav_more -> {
                        navController.navigate(R.id.moreFragment)
                        true
                    }

                    else -> false
                }
            }
        }

        // ViewModelProvider(this) scopes these models to this activity, so they survive
        // configuration changes. The requests below still run on every onCreate, so the data is
        // fetched again after each recreation.
        val HomeSlidesModel = ViewModelProvider(this).get(HomeSlidesViewModel::class.java)
        val PlaylistsSlidesModel = ViewModelProvider(this).get(HomePlaylistsViewModel::class.java)
        val HomeBundlesModel = ViewModelProvider(this).get(HomeBundlesViewModel::class.java)

        // Each callback is given its view model to hold the response. The three requests start
        // right away and do not wait for any launch navigation.
        ContentService.apiService.GetSlides().enqueue(HomeSlidesCallback(HomeSlidesModel))
        ContentService.apiService.GetPlaylists().enqueue(PlaylistsCallback(PlaylistsSlidesModel))
        ContentService.apiService.GetHomeBundle().enqueue(HomeBundleCallback(HomeBundlesModel))

        // Gemius SDK Integration
        try {

            // Any exception from the Gemius setup or the first hit is caught and dropped, so the
            // rest of onCreate still runs.
            GemiusHelper.shared().initSDK(this)
            GemiusHelper.shared().hitEvent(getApplicationContext(), GemiusHelper.foxID)

        }catch (e:Exception){}

        // Comscore Integration
        val configuration = PublisherConfiguration.Builder()
            .httpRedirectCaching(false)
            .publisherId(ComscoreHelper.id ).build()

        // The publisher configuration is added before start, so the started session includes this
        // client.
        Analytics.getConfiguration().addClient(configuration)
        Analytics.start(getApplicationContext())


        // Global Search Modal
        val modalModel = ViewModelProvider(this).get(DDFMenuViewModel::class.java)
        // The flag is reset before observing, so a true kept from an earlier activity instance
        // does not open the sheet as soon as the observer attaches.
        modalModel.Update(false);
        modalModel.Get().observe(this, Observer { isVisible ->
            if (isVisible == true) {
                // The flag is set back to false before showing the sheet. A later delivery of the
                // stored value, such as after a restart, then does not open a second sheet, and
                // each opening needs a new true.
                modalModel.Update(false)
                var modalBottomSheet = SearchModalBottomSheet();
                // The sheet receives this activity's NavController through a property before it is
                // shown.
                modalBottomSheet.navController = navHostFragment.navController;
                modalBottomSheet.show(
                    supportFragmentManager,
                    "SearchModalBottomSheet"
                )
            }
        })

    }

    override fun onSupportNavigateUp(): Boolean {
        // navigateUp returns false when the graph has no destination to go up to, and the call
        // then falls back to the default up handling.
        return findNavController(R.id.nav_host_fragment).navigateUp() || super.onSupportNavigateUp()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * The older menu screens' interstitial (menufragment/): loads one for the screen named (e.g.
     * "Anasayfa", "Arsiv") into mPublisherInterstitialAd. Loading only: no ad is shown here.
     */
    fun createInterstitialAd(screen: String) {
        // Each call builds a new ad object. loadAd works asynchronously, so the ad stored in
        // mPublisherInterstitialAd may not have finished loading yet.
        val interstitialAd = PublisherInterstitialAd(this)
        // The screen name fills the middle segment of the unit path, so a screen "X" yields
        // "/NETWORK_CODE/Miderix_Android/X/interstitial".
        interstitialAd.adUnitId = "/NETWORK_CODE/Miderix_Android/$screen/interstitial"
        interstitialAd.loadAd(PublisherAdRequest.Builder().build())
        // Each call replaces the previously stored interstitial, so only the most recent screen's
        // ad stays referenced.
        mPublisherInterstitialAd = interstitialAd
    }

    override fun onStart() {

        super.onStart()


        // Event Subscribe

        EventBus.getDefault().register(this)

    }

    override fun onStop() {
        super.onStop()

        // Unregistering here stops delivery while the activity is stopped, and allows the next
        // onStart to register again without error.
        EventBus.getDefault().unregister(this)


    }

    // Event On

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onMessageEvent(messageEvent: MessageEvent) {

        // MAIN_ORDERED queues delivery on the main thread, so the sheet is shown from the main
        // thread even when the event is posted from another thread. Events with any other name are
        // ignored.
        if (messageEvent.name == "external") {
            var bottomSheet = ExternalContentModalBottomSheet()
            // The payload becomes the URL and the title becomes the sheet title. Both are written
            // to the companion fields before show, as in the notification path.
            ExternalContentModalBottomSheet.Companion.ARG_URL = messageEvent.payload
            ExternalContentModalBottomSheet.Companion.ARG_TITLE = messageEvent.title
            bottomSheet.show(
                supportFragmentManager,
                "ExternalContentModalBottomSheet"
            )
        }


    }

}
