/*
 * Builds the "more" menu screen: onViewCreated looks up the menu rows, points each link row at a
 * navigation destination or an activity, and makes four expandable sections act as an accordion
 * where opening one hides the others. It also shows the udid stored in the user_profile
 * preferences. It enqueues the GetMenu call, whose Menu result fills the series and programs lists
 * once the asynchronous Retrofit response arrives. onResume reports a screen view to Firebase
 * Analytics, and newInstance packs the two optional arguments that onCreate reads back into param1
 * and param2.
 */
package com.miderix.android.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miderix.android.DDFActivity
import com.miderix.android.R
import com.miderix.android.adapters.MenuAdapter
import com.miderix.android.models.Menu
import com.miderix.android.services.ContentService
import com.miderix.android.services.FirebaseEventTrackerService
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class MoreFragment : Fragment() {

    /**
     * Copied from the arguments in onCreate; stays null when the fragment has no arguments or the
     * key is absent.
     */
    private var param1: String? = null
    private var param2: String? = null

    /**
     * Logs SCREEN_VIEW on every resume, so coming back to this screen counts as a new view; the
     * screen name and class are fixed strings.
     */
    override fun onResume() {
        super.onResume()
        FirebaseEventTrackerService.tracker.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            param(FirebaseAnalytics.Param.SCREEN_NAME, "MoreFragment")
            param(FirebaseAnalytics.Param.SCREEN_CLASS, "MainActivity")
        }
    }

    /**
     * When arguments is null the let block is skipped and both fields stay null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_more, container, false)
    }

    /**
     * Every id looked up here must exist in fragment_more, since the results are used without null
     * checks by the listeners below.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each accordion section is a header row, its chevron icon and a child container; Series
        // and Programs use RecyclerViews filled by the menu request, while Corporate and Archive
        // use fixed LinearLayouts.
        val navItemSeries = view.findViewById<LinearLayout>(R.id.nav_item_series)
        val navItemSeriesIcon = view.findViewById<ImageView>(R.id.nav_item_series_icon)
        val menuProgramSeries = view.findViewById<RecyclerView>(R.id.menu_program_series)

        val navItemPrograms = view.findViewById<LinearLayout>(R.id.nav_item_programs)
        val navItemProgramsIcon = view.findViewById<ImageView>(R.id.nav_item_programs_icon)
        val menuProgramPrograms = view.findViewById<RecyclerView>(R.id.menu_program_programs)

        val navItemCorporate = view.findViewById<LinearLayout>(R.id.nav_item_corporate)
        val navItemCorporateChildren = view.findViewById<LinearLayout>(R.id.nav_item_corporate_children)
        val navItemCorporateIcon = view.findViewById<ImageView>(R.id.nav_item_corporate_icon)

        val navItemArchive = view.findViewById<LinearLayout>(R.id.nav_item_archive)
        val navItemArchiveChildren = view.findViewById<LinearLayout>(R.id.nav_item_archive_children)
        val navItemArchiveIcon = view.findViewById<ImageView>(R.id.nav_item_archive_icon)

        val navItemNews = view.findViewById<LinearLayout>(R.id.nav_item_news)
        val navItemDdf = view.findViewById<LinearLayout>(R.id.nav_item_ddf)

        val navItemSeriesArchive = view.findViewById<TextView>(R.id.nav_item_series_archive)
        val navItemProgramsArchive = view.findViewById<TextView>(R.id.nav_item_programs_archive)

        val menuCorporateAbout = view.findViewById<TextView>(R.id.menu_corporate_about)
        val menuCorporateTerms = view.findViewById<TextView>(R.id.menu_corporate_terms)
        val menuCorporatePrivacy = view.findViewById<TextView>(R.id.menu_corporate_privacy)
        val menuCorporateChannelInfo = view.findViewById<TextView>(R.id.menu_corporate_channel_info)
        val menuCorporateVisitorForm = view.findViewById<TextView>(R.id.menu_corporate_visitor_form)
        val menuCorporateFeedbackForm = view.findViewById<TextView>(R.id.menu_corporate_feedback_form)
        // Reads the udid saved under user_profile; a missing key yields the empty default, so the
        // label reads "udid : " with nothing after it. Any exception here, such as a missing
        // txt_udid view, is caught so the remaining setup still runs.
        try{
            val txtUdid = view.findViewById<TextView>(R.id.txt_udid)
            val sharedprefs = requireContext().getSharedPreferences("user_profile", Context.MODE_PRIVATE)
            val udid = sharedprefs.getString("udid", "")
            txtUdid.setText("udid : " + udid)

        }
        catch (_:Exception){

        }

        // Links into discoverFragment pass a tab plus section pair: news sends an empty section,
        // the two archive links send "archive". findNavController(e) locates the controller from
        // the clicked view's hierarchy.
        navItemNews.setOnClickListener { e ->
            Navigation.findNavController(e).navigate(R.id.discoverFragment, bundleOf(
                "tab" to "news",
                "section" to "",
            ))
        }
        navItemSeriesArchive.setOnClickListener { e ->
            Navigation.findNavController(e).navigate(R.id.discoverFragment, bundleOf(
                "tab" to "series",
                "section" to "archive",
            ))
        }
        navItemProgramsArchive.setOnClickListener { e ->
            Navigation.findNavController(e).navigate(R.id.discoverFragment, bundleOf(
                "tab" to "programs",
                "section" to "archive",
            ))
        }
        // The legal and form links all open legalPagesFragment and differ only by the page value,
        // e.g. the privacy row sends page = "privacy"; the feedback row sends "feedback", not
        // "feedback_form".
        menuCorporateAbout.setOnClickListener { e ->
            Navigation.findNavController(e).navigate(R.id.legalPagesFragment, bundleOf(
                "page" to "about",
            ))
        }
        menuCorporateTerms.setOnClickListener { e ->
            Navigation.findNavController(e).navigate(R.id.legalPagesFragment, bundleOf(
                "page" to "terms",
            ))
        }
        menuCorporatePrivacy.setOnClickListener { e ->
            Navigation.findNavController(e).navigate(R.id.legalPagesFragment, bundleOf(
                "page" to "privacy",
            ))
        }
        menuCorporateChannelInfo.setOnClickListener { e ->
            Navigation.findNavController(e).navigate(R.id.legalPagesFragment, bundleOf(
                "page" to "channel_info",
            ))
        }
        menuCorporateVisitorForm.setOnClickListener { e ->
            Navigation.findNavController(e).navigate(R.id.legalPagesFragment, bundleOf(
                "page" to "visitor_form",
            ))
        }
        menuCorporateFeedbackForm.setOnClickListener { e ->
            Navigation.findNavController(e).navigate(R.id.legalPagesFragment, bundleOf(
                "page" to "feedback",
            ))
        }

        // Opens DDFActivity with an explicit intent, outside the navigation graph.
        navItemDdf.setOnClickListener {
            val navigate = Intent(requireContext(), DDFActivity::class.java)
            startActivity(navigate)
        }
        // Each header click sets all four sections, showing its own and hiding the other three
        // with GONE, so after any header click exactly one section is open. The open header's icon
        // turns to 90 degrees and the others to -90. Clicking an already open header leaves it
        // open, because nothing toggles it closed.
        navItemSeries.setOnClickListener {
            menuProgramSeries.visibility = View.VISIBLE
            menuProgramPrograms.visibility = View.GONE
            navItemCorporateChildren.visibility = View.GONE
            navItemArchiveChildren.visibility = View.GONE
            navItemSeriesIcon.rotation = 90f
            navItemProgramsIcon.rotation = -90f
            navItemArchiveIcon.rotation = -90f
            navItemCorporateIcon.rotation = -90f
        }
        // Same pattern with Programs open: only menuProgramPrograms is VISIBLE and only its icon
        // sits at 90.
        navItemPrograms.setOnClickListener {
            menuProgramSeries.visibility = View.GONE
            menuProgramPrograms.visibility = View.VISIBLE
            navItemCorporateChildren.visibility = View.GONE
            navItemArchiveChildren.visibility = View.GONE
            navItemSeriesIcon.rotation = -90f
            navItemProgramsIcon.rotation = 90f
            navItemArchiveIcon.rotation = -90f
            navItemCorporateIcon.rotation = -90f
        }
        // Corporate open: its child LinearLayout shows and both menu lists hide.
        navItemCorporate.setOnClickListener {
            menuProgramSeries.visibility = View.GONE
            menuProgramPrograms.visibility = View.GONE
            navItemCorporateChildren.visibility = View.VISIBLE
            navItemArchiveChildren.visibility = View.GONE
            navItemSeriesIcon.rotation = -90f
            navItemProgramsIcon.rotation = -90f
            navItemArchiveIcon.rotation = -90f
            navItemCorporateIcon.rotation = 90f
        }
        // Archive open: its child LinearLayout shows and the other three sections hide.
        navItemArchive.setOnClickListener {
            menuProgramSeries.visibility = View.GONE
            menuProgramPrograms.visibility = View.GONE
            navItemCorporateChildren.visibility = View.GONE
            navItemArchiveChildren.visibility = View.VISIBLE
            navItemSeriesIcon.rotation = -90f
            navItemProgramsIcon.rotation = -90f
            navItemArchiveIcon.rotation = 90f
            navItemCorporateIcon.rotation = -90f
        }

        // Retrofit runs the request off the main thread and delivers the callback on the main
        // thread on Android, so the views can be set directly. The response may arrive after the
        // view is gone; requireView and requireContext then throw, and the try below catches that.
        ContentService.apiService.GetMenu().enqueue(object : Callback<Menu> {
            override fun onResponse(call: Call<Menu>, response: Response<Menu>) {
                // A non-2xx response or a null body leaves both lists without an adapter, so
                // expanding those sections shows nothing.
                if (response.isSuccessful) {
                    response.body()?.let { it ->
                        try {
                            // Each list gets its own vertical, non-reversed LinearLayoutManager,
                            // since one manager cannot be attached to two RecyclerViews.
                            menuProgramSeries.layoutManager =
                                LinearLayoutManager(
                                    requireView().context,
                                    RecyclerView.VERTICAL,
                                    false
                                )
                            // The Menu's series entries feed the Series section and its programs
                            // entries feed the Programs section, one MenuAdapter each.
                            menuProgramSeries.adapter = MenuAdapter(requireContext(), it.series)
                            menuProgramPrograms.layoutManager =
                                LinearLayoutManager(
                                    requireView().context,
                                    RecyclerView.VERTICAL,
                                    false
                                )
                            menuProgramPrograms.adapter =
                                MenuAdapter(requireContext(), it.programs)
                        } catch (_: Exception) {

                        }

                    }
                }
            }

            // Failures are ignored: both lists keep no adapter, and the request is only made again
            // when onViewCreated runs again.
            override fun onFailure(call: Call<Menu>, t: Throwable) {
            }
        })
    }

    /**
     * Stores both strings in the arguments Bundle, which the framework keeps across recreation, so
     * onCreate can read them back.
     */
    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            MoreFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
