/*
 * Builds the home screen of the video section. It has a drawer side menu, a vertical list of
 * content sections, search, and a once-per-process store version check. All data comes from the
 * FoxPlay.instance singleton. If its contents are empty, the user and then the database are
 * fetched first. After that the side menu, the main sections, any forced content from the intent
 * and the recommendation section are set up, in that order. The recommendation step casts the list
 * adapter built by prepareMainContents and appends a section to it. Menu taps and section taps
 * open the category, content, search, login or profile activities.
 */
package com.miderix.android.foxplay

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miderix.android.R
import com.miderix.android.Models.FPContent
import com.miderix.android.Models.FoxPlay
import com.miderix.android.Utilities.BlueKaiUtils
import com.miderix.android.Utilities.Constant
import com.miderix.android.Utilities.GemiusUtils
import com.miderix.android.Services.APIRouter
import com.miderix.android.Services.APIService
import com.miderix.android.Services.Response.FPLoginResponse
import com.miderix.android.adapter.FOXplay.FoxPlayExpendableListAdapter
import com.miderix.android.adapter.FOXplay.MainSectionAdapter
import com.miderix.android.mFirebaseAnalytics
import com.useinsider.insider.Insider
import java.io.IOException
import java.util.Locale
import org.jetbrains.anko.alert
import org.jsoup.Jsoup
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Process-wide flag. It is set only after the store page downloads, so later activities skip the
 * check; if the download throws, the next onCreate tries again.
 */
var isCheckUpdate = false

class FoxPlayActivity : AppCompatActivity() {
    internal lateinit var viewDialog: FoxPlayViewDialog
    lateinit var searchBar: EditText
    internal lateinit var recyclerView: RecyclerView
    internal lateinit var expandableListView: ExpandableListView
    internal lateinit var drawer: DrawerLayout

    /**
     * Read from the intent extras in onCreate; checkOpenContent uses both once and then nulls
     * them.
     */
    private var forceContentID: String? = null
    private var forceContentURL: String? = null
    var recommendationContents = ArrayList<FPContent>()
    private var fbButton: ImageView? = null
    private var twButton: ImageView? = null
    private var instaButton: ImageView? = null
    /**
     * Also acts as a liveness marker: onDestroy nulls it, and the posted UI block checks it before
     * showing the update dialog.
     */
    private var checkUpdateThread: Thread? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(R.layout.activity_fox_play)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.BLACK
        }

        val toolbar: Toolbar = findViewById(R.id.foxplaytoolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.title = ""
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        drawer = findViewById(R.id.drawer_layout)
        val toggle = ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close
        )
        toggle.drawerArrowDrawable.color = Color.parseColor("#ffffff")
        toggle.onDrawerOpened(drawer)
        drawer.addDrawerListener(toggle)
        toggle.syncState()
        // Records isFoxPlayBack in the FOXPLAY preferences before finishing; the first side-menu
        // header does the same.
        findViewById<ImageView>(R.id.fpToolbarFoxLogo).setOnClickListener {
            getSharedPreferences("FOXPLAY", Context.MODE_PRIVATE).edit().apply {
                putBoolean("isFoxPlayBack", true)
            }.apply()
            finish()
        }
        searchBar = findViewById(R.id.fpMenuSearchTextField)
        expandableListView = findViewById(R.id.expandableList)
        recyclerView = findViewById(R.id.category_list)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        fbButton = findViewById(R.id.sideMenuFacebook)
        twButton = findViewById(R.id.sideMenuTwitter)
        instaButton = findViewById(R.id.sideMenuInstagram)
        findViewById<LinearLayout>(R.id.fpMenuUserLayout).setOnClickListener {
            handleProfileTapped()
        }
        fbButton?.setOnClickListener {
            handleFacebookTapped()
        }
        twButton?.setOnClickListener {
            handleTwitterTapped()
        }
        instaButton?.setOnClickListener {
            handleInstagramTapped()
        }
        viewDialog = FoxPlayViewDialog(this)
        val headerLabel = findViewById<TextView>(R.id.fpHeaderLabel)
        val headerLabelTwo = findViewById<TextView>(R.id.fpHeaderLabel2)
        val typeface: Typeface = Typeface.createFromAsset(assets, "fonts/SairaSemiCondensed-Bold.ttf")
        headerLabel.setTypeface(typeface, Typeface.BOLD)
        headerLabelTwo.setTypeface(typeface, Typeface.BOLD)
        forceContentID = intent.getStringExtra(FORCE_CONTENT_ID)
        forceContentURL = intent.getStringExtra(FORCE_CONTENT_OPEN_URL)

        // An empty content cache means nothing is loaded yet. The UI is then built only from the
        // fetchDatabase callback, after the user has been fetched. Otherwise it is built at once
        // from the cached singleton.
        if (FoxPlay.instance.contents.size == 0) {
            FoxPlay.instance.fetchUser {
                fetchFirebase()
            }
        } else {
            prepareSideMenu()
            // prepareMainContents must run before fetchInsiderRecomendationEngine, which casts
            // recyclerView.adapter to MainSectionAdapter.
            prepareMainContents()
            checkOpenContent()
            fetchInsiderRecomendationEngine()
        }

        searchBar.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                try {
                    val query = v.text.toString()
                    val firebaseSearchQuery = query.toLowerCase(Locale("tr", "TR"))
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        if (!firebaseSearchQuery.isEmpty()) {
                            val matchingContents = ArrayList<FPContent>()
                            for (content in FoxPlay.instance.contents) {
                                val checkName = content.name.toLowerCase(Locale("tr", "TR"))
                                // Substring match on the lowercased name. Every matching content
                                // is collected from the full list, in list order.
                                if (checkName == firebaseSearchQuery || checkName.contains(firebaseSearchQuery)) {
                                    matchingContents.add(content)
                                }
                            }
                            v.text = ""
                            hideMenu(true)
                            startActivity(FoxPlaySearchActivity.newIntent(this@FoxPlayActivity, query, matchingContents))
                        }
                    }
                } catch (e: Exception) {
                }
                // Always returns false, so the default editor action handling still runs. Any
                // exception above is dropped and nothing opens.
                return false
            }
        })

        if (!isCheckUpdate) {
            val packageInfo = this.packageManager.getPackageInfo(this.packageName, 0)
            val version = packageInfo.versionName
            val appPackageName = packageInfo.packageName
            // The version check runs only once per process, on a background thread, because a
            // network fetch on the main thread is not allowed.
            val url = Constant.STORE_BASE_URL + "apps/details?id=" + appPackageName
            // Read the latest version from the Play Store page and offer an update if it differs
            checkUpdateThread = Thread(Runnable {
                try {
                    val doc = Jsoup.connect(url).get()
                    isCheckUpdate = true
                    // Takes the text of the seventh element with that class as the latest version.
                    // It compares it by plain string inequality, so any difference from
                    // versionName, not only a higher one, brings up the dialog.
                    if (doc.getElementsByClass("htlgb").size > 6) {
                        val latestVersion: String = doc.getElementsByClass("htlgb")[6].text()
                        if (version != latestVersion) {
                            runOnUiThread {
                                if (checkUpdateThread != null && !isFinishing) {
                                    showUpdateAlertDialog(latestVersion, appPackageName)
                                }
                            }
                        }
                    }
                } catch (e: IOException) {
                    // Only IOException is caught, and in that case isCheckUpdate stays false.
                    println("JSOUP_ERR: " + e.localizedMessage)
                }
            })
            checkUpdateThread!!.start()
        }

        // Page-view analytics fire on every onCreate, even when the data is already cached.
        BlueKaiUtils.shared().update("sayfa_adi", "foxplay_anasayfa")
        val gemiusHit = GemiusUtils.shared()
        gemiusHit.hitEvent(applicationContext, GemiusUtils.foxplayID)
    }

    override fun onResume() {
        super.onResume()
        // Rebuilds the menu when coming back, for example from login, so a newly signed-in user
        // shows up. With no user, the menu is left as it was.
        if (FoxPlay.instance.contents.size > 0 && FoxPlay.instance.user != null) {
            prepareSideMenu()
        }
    }

    override fun onBackPressed() {
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START)
        } else {
            // Back with the drawer closed sends the task to the background instead of finishing
            // this activity.
            moveTaskToBack(true)
        }
    }

    private fun fetchFirebase() {
        // The dialog is hidden whether or not the fetch succeeds; on failure no menu or sections
        // are built.
        viewDialog.showDialog()
        FoxPlay.instance.fetchDatabase {
            if (it) {
                prepareSideMenu()
                prepareMainContents()
                checkOpenContent()
                fetchInsiderRecomendationEngine()
            }
            viewDialog.hideDialog()
        }
    }

    /**
     * Rebuilds the whole drawer from the singleton each time it is called. Header order is: the
     * first header, then the login entry (only when logged out), then newest, highlights,
     * categories, each top category, the side-menu program names, and finally logout (only when
     * logged in).
     */
    private fun prepareSideMenu() {
        val listDataHeader = ArrayList<String>()
        val listDataChild = HashMap<String, ArrayList<String>>()
        listDataHeader.add("FOX")

        val fpMenuUserLayout = findViewById<LinearLayout>(R.id.fpMenuUserLayout)
        val user = FoxPlay.instance.user
        if (user != null) {
            findViewById<TextView>(R.id.fpMenuUserAvatar).text = user.avatar()
            findViewById<TextView>(R.id.fpMenuUserLabel).text = user.displayName()
            fpMenuUserLayout.visibility = View.VISIBLE
            var layoutParams = expandableListView.layoutParams as ConstraintLayout.LayoutParams
            val densityDpi = Resources.getSystem().displayMetrics.density
            // The user row is visible, so the list gets a larger top margin. At density 2.0 this
            // gives 352 px on top, against 272 px when logged out, and 128 px at the bottom.
            layoutParams.setMargins(0, (176 * densityDpi).toInt(), 0, (64 * densityDpi).toInt());
            expandableListView.layoutParams = layoutParams
        } else {
            fpMenuUserLayout.visibility = View.GONE
            var layoutParams = expandableListView.layoutParams as ConstraintLayout.LayoutParams
            val densityDpi = Resources.getSystem().displayMetrics.density
            layoutParams.setMargins(0, (136 * densityDpi).toInt(), 0, (64 * densityDpi).toInt());
            expandableListView.layoutParams = layoutParams
            listDataHeader.add("GİRİŞ YAP")
        }

        listDataHeader.add("EN YENİLER")
        listDataHeader.add("ÖNE ÇIKANLAR")
        listDataHeader.add("KATEGORİLER")

        // Child entries are encoded as "name;isSubCategory;topCategory"
        val categoryArray = ArrayList<String>()
        for (topCategory in FoxPlay.instance.menuList) {
            // Each top category becomes its own header and also a child group under KATEGORİLER. A
            // top category with no entry in subMenuList adds a header but no children.
            listDataHeader.add(topCategory)
            if (FoxPlay.instance.subMenuList.containsKey(topCategory)) {
                val subCategories = FoxPlay.instance.subMenuList[topCategory]!!
                val subCategoryArray = ArrayList<String>()
                for (subCategory in subCategories) {
                    // For top "Dizi" with subs [Dram, Komedi], the children are "Dizi;0;Dizi",
                    // "Dram;1;Dizi" and "Komedi;1;Dizi". Names must not contain ';', since
                    // onChildClick splits on it.
                    var data = subCategory + ";" + "1" + ";" + topCategory
                    subCategoryArray.add(data)
                }
                var data = topCategory + ";" + "0" + ";" + topCategory
                subCategoryArray.add(0, data)
                categoryArray.addAll(subCategoryArray)
            }
        }
        listDataChild["KATEGORİLER"] = categoryArray

        for (program in FoxPlay.instance.sideMenuPrograms) {
            // Programs without a String name are skipped.
            val name = program["name"] as? String ?: continue
            listDataHeader.add(name)
        }

        if (FoxPlay.instance.user != null) {
            listDataHeader.add("ÇIKIŞ")
        }

        expandableListView.setAdapter(FoxPlayExpendableListAdapter(this, listDataHeader, listDataChild))
        expandableListView.setOnGroupClickListener(object : ExpandableListView.OnGroupClickListener {
            override fun onGroupClick(parent: ExpandableListView, v: View, groupPosition: Int, id: Long): Boolean {
                val headerAdapter = parent.getExpandableListAdapter() as FoxPlayExpendableListAdapter
                val title = headerAdapter.listOfHeaderData[groupPosition] as String
                // Returning false lets the list expand or collapse the categories group as usual.
                if (title == "KATEGORİLER") {
                    return false
                }
                if (title == "FOX") {
                    hideMenu(true)
                    mFirebaseAnalytics?.let { it.logEvent("CLICK", Bundle().apply { putString("NAME", "FOXPLAY_SIDEMENU_FOX_ICON") }) }
                    getSharedPreferences("FOXPLAY", Context.MODE_PRIVATE).edit().apply {
                        putBoolean("isFoxPlayBack", true)
                    }.apply()
                    finish()
                } else if (title == "GİRİŞ YAP") {
                    hideMenu(true)
                    mFirebaseAnalytics?.let { it.logEvent("CLICK", Bundle().apply { putString("NAME", "FOXPLAY_LOGIN_CLICK") }) }
                    startActivity(FoxPlayLoginActivity.newIntent(this@FoxPlayActivity))
                } else if (title == "EN YENİLER") {
                    hideMenu(true)
                    startActivity(FoxPlayCategoryActivity.newIntent(this@FoxPlayActivity, "EN YENİLER", FoxPlay.instance.newArrivals))
                } else if (title == "ÖNE ÇIKANLAR") {
                    hideMenu(true)
                    startActivity(FoxPlayCategoryActivity.newIntent(this@FoxPlayActivity, "ÖNE ÇIKANLAR", FoxPlay.instance.highlights))
                } else if (title == "ÇIKIŞ") {
                    logout()
                } else {
                    hideMenu(true)
                    val filteredPrograms = FoxPlay.instance.sideMenuPrograms.filter { it["name"] == title }
                    if (filteredPrograms.isNotEmpty()) {
                        val program = filteredPrograms.first()
                        val filteredContents = FoxPlay.instance.contents.filter { it.id == program["id"] }
                        if (filteredContents.isNotEmpty()) {
                            val content = filteredContents.first()
                            startActivity(FoxPlayContentActivity.newIntent(this@FoxPlayActivity, content.id, ""))
                        }
                    } else {
                        val categoryContents = ArrayList(FoxPlay.instance.contents.filter { it.plural == title })
                        startActivity(FoxPlayCategoryActivity.newIntent(this@FoxPlayActivity, title, categoryContents))
                    }
                }
                return false
            }
        });

        expandableListView.setOnChildClickListener(object : ExpandableListView.OnChildClickListener {
            override fun onChildClick(parent: ExpandableListView, v: View, groupPosition: Int, childPosition: Int, id: Long): Boolean {
                val headerAdapter = expandableListView.expandableListAdapter as FoxPlayExpendableListAdapter
                val title = headerAdapter.listOfHeaderData[groupPosition] as String
                // Reads back the three ';'-separated fields built in prepareSideMenu.
                val childData = headerAdapter.listOfChildData[title]
                val childItem = childData!![childPosition]
                val childCategory = childItem.split(";")[0]
                val isSubCategory = childItem.split(";")[1]
                val topCategory = childItem.split(";")[2]
                val categories = ArrayList(FoxPlay.instance.contents.filter { it.plural == topCategory })
                findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START, false)
                // A "0" entry is the top category itself and opens all of its contents. A "1"
                // entry keeps only the contents whose categories include the subcategory name.
                if (isSubCategory == "0") {
                    startActivity(FoxPlayCategoryActivity.newIntent(this@FoxPlayActivity, childCategory, categories))
                } else {
                    val filteredCategories = ArrayList(categories.filter { it.categories.contains(childCategory) })
                    startActivity(FoxPlayCategoryActivity.newIntent(this@FoxPlayActivity, childCategory, filteredCategories))
                }
                return false
            }
        })
    }

    /**
     * The dialog cannot be cancelled, so it closes only through one of the two buttons, each of
     * which is logged.
     */
    private fun showUpdateAlertDialog(latestVersion: String, appPackageName: String) {
        mFirebaseAnalytics?.let { it.logEvent("ForceUpdateShowAlert", null) }
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Güncelleme Mevcut")
        builder.setMessage("ExampleMedia'nın yeni bir sürümü mevcut. Lütfen " + latestVersion + " sürümüne güncelleyin.")
        val listener = DialogInterface.OnClickListener { dialog, which ->
            when (which) {
                DialogInterface.BUTTON_POSITIVE -> {
                    mFirebaseAnalytics?.let { it.logEvent("ForceUpdateLaunchAppStore", null) }
                    try {
                        // Tries the store app's market: URI first and falls back to the web page
                        // when no app handles it.
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
                    } catch (anfe: ActivityNotFoundException) {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
                    }
                }
                DialogInterface.BUTTON_NEGATIVE -> {
                    mFirebaseAnalytics?.let { it.logEvent("ForceUpdateCancel", null) }
                }
            }
        }
        builder.setPositiveButton("Güncelle", listener)
        builder.setNegativeButton("Daha sonra", listener)
        val dialog = builder.create()
        dialog.setCancelable(false)
        dialog.show()
    }

    /**
     * Each section is a single-entry map from a key to a list. The first three keys are fixed tags
     * for slider, highlights and newest, followed by one section per main category holding its
     * program ids.
     */
    private fun prepareMainContents() {
        val categories = ArrayList<HashMap<String, Any>>()
        categories.add(hashMapOf("FPMainSlider" to FoxPlay.instance.mainSlider))
        categories.add(hashMapOf("FPMainHighlights" to FoxPlay.instance.highlights))
        categories.add(hashMapOf("FPMainNews" to FoxPlay.instance.newArrivals))
        for (sliderCategory in FoxPlay.instance.mainCategories) {
            val contents = ArrayList(sliderCategory.programs.map { it.id })
            categories.add(hashMapOf(sliderCategory.name to contents))
        }
        recyclerView.adapter = MainSectionAdapter(categories) { content, contentURL, sectionTitle ->
            contentItemClicked(content, contentURL, sectionTitle)
        }
    }

    private fun checkOpenContent() {
        if (forceContentID != null) {
            // The id extra must be numeric, and the URL extra must be present whenever the id is.
            // Both are cleared so the content opens only once.
            val contentID = forceContentID!!.toInt()
            startActivity(FoxPlayContentActivity.newIntent(this, contentID, forceContentURL!!))
            forceContentURL = null
            forceContentID = null
        }
    }

    /**
     * Requires loaded contents. Recommended items are matched to contents by name, in the engine's
     * order, and every content with that name is added.
     */
    private fun fetchInsiderRecomendationEngine() {
        if (FoxPlay.instance.contents.isEmpty()) {
            return
        }

        FoxPlay.instance.fetchRecommendationEngine {
            if (it) {
                val insiderRecommendationEngineList = FoxPlay.instance.insiderRecommendationEngineList
                val currentContents = ArrayList<FPContent>()
                for (recommendedContent in insiderRecommendationEngineList) {
                    currentContents.addAll(FoxPlay.instance.contents.filter { it.name == recommendedContent.name })
                }

                recommendationContents = currentContents
                val recommendationContentIds = ArrayList(recommendationContents.map { it.id })
                // The adapter change is posted to the UI thread. The section is appended last, so
                // its index is the new size minus one.
                runOnUiThread {
                    val mainAdapter = recyclerView.adapter as MainSectionAdapter
                    mainAdapter.categories.add(hashMapOf<String, Any>("SENİN İÇİN ÖNERİLERİMİZ" to recommendationContentIds))
                    mainAdapter.notifyItemInserted(mainAdapter.categories.size - 1)
                }
            }
        }
    }

    private fun contentItemClicked(content: FPContent, openVideoURL: String, sectionTitle: String) {
        // Clicks in the recommendation section send an extra event before opening the content.
        if (sectionTitle == "SENİN İÇİN ÖNERİLERİMİZ") {
            Insider.Instance.tagEvent("recommendation_click_pd").build()
        }
        startActivity(FoxPlayContentActivity.newIntent(this, content.id, openVideoURL))
    }

    private fun hideMenu(animated: Boolean) {
        drawer.closeDrawer(GravityCompat.START, animated)
    }

    /**
     * Asks for confirmation first. The server logout request is sent and its result ignored, while
     * local state is cleared at once and the menu rebuilt to show the login entry.
     */
    private fun logout() {
        alert("Çıkış yapmak istediğinize emin misiniz?", "") {
            negativeButton(android.R.string.no) { }
            positiveButton(android.R.string.yes) {
                mFirebaseAnalytics?.let { it.logEvent("CLICK", Bundle().apply { putString("NAME", "FOXPLAY_SIDEMENU_LOGOUT") }) }
                val service = APIService.client.create(APIRouter::class.java)
                val fpToken = FoxPlay.instance.token
                service.logout(fpToken ?: "").enqueue(object : Callback<FPLoginResponse> {
                    override fun onResponse(call: Call<FPLoginResponse>, response: Response<FPLoginResponse>) {}
                    override fun onFailure(call: Call<FPLoginResponse>, t: Throwable) {}
                })
                FoxPlay.instance.logout()
                prepareSideMenu()
                hideMenu(true)
            }
        }.show()
    }

    private fun handleProfileTapped() {
        hideMenu(true)
        startActivity(FoxPlayProfileActivity.newIntent(this))
    }

    private fun handleFacebookTapped() {
        try {
            // Throws when the app is not installed, which sends the tap to the web profile.
            this.packageManager.getPackageInfo("com.facebook.katana", 0)
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/" + 100000000000000)))
        } catch (e: Exception) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleMedia")))
        }
    }

    private fun handleTwitterTapped() {
        try {
            // If no app handles the twitter scheme, the exception falls back to the web address.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=ExampleMedia")))
        } catch (e: Exception) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/#!/ExampleMedia")))
        }
    }

    private fun handleInstagramTapped() {
        val uri = Uri.parse("http://instagram.com/_u/ExampleMedia")
        val likeIng = Intent(Intent.ACTION_VIEW, uri)
        // Limits the intent to the Instagram app; when it is missing, ActivityNotFoundException
        // opens the web page.
        likeIng.setPackage("com.instagram.android")
        try {
            startActivity(likeIng)
        } catch (anfe: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/ExampleMedia")))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Nulling the reference makes the pending UI block skip the dialog even if the interrupted
        // fetch still finishes.
        checkUpdateThread?.let {
            it.interrupt()
            checkUpdateThread = null
        }
        // Dismisses the loading dialog in case the activity is destroyed while a fetch is still
        // running.
        viewDialog.hideDialog()
    }

    companion object {
        /**
         * Intent extra keys read in onCreate for opening one content right away.
         */
        val FORCE_CONTENT_ID = "contentID"
        val FORCE_CONTENT_OPEN_URL = "contentOpenUrl"
    }
}
