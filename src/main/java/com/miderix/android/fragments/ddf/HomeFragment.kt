/*
 * Shows the DDF home screen from the bundle held by the activity-scoped DDFBundlesViewModel.
 * onViewCreated looks up every list, pager and link view once, wires the three section links to
 * navigation destinations, then observes the bundle. Each bundle the view model emits replaces the
 * adapters of the four RecyclerViews and two ViewPager2s and refills the photo of the day and the
 * highlighted first news card. The first news button opens ArticleModalBottomSheet on the host
 * activity's fragment manager, and onResume logs a screen_view analytics event.
 */
package com.miderix.android.fragments.ddf

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.miderix.android.R
import com.miderix.android.adapters.ddf.HomeGalleriesAdapter
import com.miderix.android.adapters.ddf.HomeInterviewsAdapter
import com.miderix.android.adapters.ddf.HomeNewsAdapter
import com.miderix.android.adapters.ddf.HomePostsAdapter
import com.miderix.android.adapters.ddf.OutfitsAdapter
import com.miderix.android.adapters.ddf.RecipesAdapter
import com.miderix.android.modals.ddf.ArticleModalBottomSheet
import com.miderix.android.models.Article
import com.miderix.android.services.FirebaseEventTrackerService
import com.miderix.android.viewmodels.DDFBundlesViewModel
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent
import java.util.Locale

/**
 * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * Home screen of the DDF section: four article lists, the photo of the day, a highlighted first
 * news item, the outfits and the recipes, all filled from the activity-scoped bundle.
 */
class HomeFragment : Fragment() {
    /**
     * Copies of the argument strings; they stay null when the fragment was created without
     * arguments.
     */
    private var param1: String? = null
    private var param2: String? = null

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so coming back to this screen from another one logs a further
        // screen view.
        FirebaseEventTrackerService.tracker
            .logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
                param(
                    FirebaseAnalytics.Param.SCREEN_NAME,
                    "HomeFragment"
                )
                param(FirebaseAnalytics.Param.SCREEN_CLASS, "DDFActivity")
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // arguments is null when the fragment is built with the plain constructor instead of
        // newInstance, and then both fields keep their null defaults.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ddf_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Promoted posts scroll sideways, news and interviews stack vertically, and galleries
        // scroll sideways again.
        var posts: RecyclerView = view.findViewById(R.id.posts)
        posts.setLayoutManager(
            LinearLayoutManager(
                requireView().context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
        )
        var news: RecyclerView = view.findViewById(R.id.news)
        news.setLayoutManager(
            LinearLayoutManager(
                requireView().context,
                LinearLayoutManager.VERTICAL,
                false
            )
        )
        var interviews: RecyclerView = view.findViewById(R.id.interviews)
        interviews.setLayoutManager(
            LinearLayoutManager(
                requireView().context,
                LinearLayoutManager.VERTICAL,
                false
            )
        )
        var galleries: RecyclerView = view.findViewById(R.id.galleries)
        galleries.setLayoutManager(
            LinearLayoutManager(
                requireView().context, LinearLayoutManager.HORIZONTAL, false
            )
        )

        // Each pager is paired with a TabLayout that serves as its page indicator once a
        // TabLayoutMediator links the two.
        var outfits: ViewPager2 = view.findViewById(R.id.outfits)
        var outfitDots: TabLayout = view.findViewById(R.id.outfits_dots)

        var recipes: ViewPager2 = view.findViewById(R.id.recipes)
        var recipeDots: TabLayout = view.findViewById(R.id.recipes_dots)

        val fragmentActivity: FragmentActivity = requireActivity()
        // Scoping the view model to the activity means every fragment of that activity that asks
        // the provider the same way gets this same instance and its loaded bundle.
        val viewModel = ViewModelProvider(fragmentActivity)[DDFBundlesViewModel::class.java]

        // The nav controller is found from the clicked view; the !! throws if the layout has no
        // view with this id.
        view.findViewById<LinearLayout>(R.id.ddf_interviews_link)!!.setOnClickListener {
            Navigation.findNavController(it).navigate(R.id.ddfInterviewsFragment)
        }

        view.findViewById<LinearLayout>(R.id.ddf_private_news_link)!!.setOnClickListener {
            Navigation.findNavController(it).navigate(R.id.ddfNewsFragment)
        }

        view.findViewById<LinearLayout>(R.id.ddf_photo_galleries_link)!!.setOnClickListener {
            Navigation.findNavController(it).navigate(R.id.ddfGalleriesFragment)
        }

        // Tied to the view lifecycle, so the observer stops when the view is destroyed; every
        // emitted bundle builds new adapters with fresh lists rather than updating the old ones.
        viewModel.Get().observe(getViewLifecycleOwner()) { bundle ->
            if (posts != null) {
                posts.adapter = HomePostsAdapter(requireContext(), bundle.promotedPosts)
            }

            if (news != null) {
                news.adapter = HomeNewsAdapter(requireContext(), bundle.news)
            }

            if (interviews != null) {
                interviews.adapter = HomeInterviewsAdapter(requireContext(), bundle.interviews)
            }

            if (galleries != null) {
                galleries.adapter = HomeGalleriesAdapter(requireContext(), bundle.galleries)
            }

            outfits.adapter = OutfitsAdapter(requireContext(), bundle.outfits)
            // The empty configuration lambda leaves the tabs unlabeled, so each tab is just one
            // dot per outfit page.
            TabLayoutMediator(outfitDots, outfits) { _, _ -> }.attach()

            recipes.adapter = RecipesAdapter(requireContext(), bundle.recipes)
            TabLayoutMediator(recipeDots, recipes) { _, _ -> }.attach()

            // Set again on every emission so a click always opens the link of the latest bundle;
            // ACTION_VIEW passes the URI to whatever app handles it.
            view.findViewById<ConstraintLayout>(R.id.pod)!!.setOnClickListener {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(bundle.photoOfDay.link))
                startActivity(intent)
            }

            // The bundle's image path is appended to the cdn_root string with no separator added,
            // so one of the two must supply the slash.
            Glide.with(requireContext())
                .load(
                    requireContext().resources.getString(R.string.cdn_root) + bundle.photoOfDay.imageUrl
                )
                .centerCrop()
                .into(view.findViewById<ImageView>(R.id.pod_image))

            // The summary is HTML; compact mode separates block elements with single line breaks.
            view.findViewById<TextView>(R.id.ddf_pod_message)!!
                .setText(Html.fromHtml(bundle.photoOfDay.summary, Html.FROM_HTML_MODE_COMPACT))

            val firstNews: Article = bundle.firstNews
            val firstNewsLayout: LinearLayout = view.findViewById(R.id.first_private_news)
            val firstNewsTitle: TextView = view.findViewById(R.id.first_private_news_title)
            val firstNewsSummary: TextView = view.findViewById(R.id.first_private_news_summary)
            val firstNewsImage: ImageView = view.findViewById(R.id.first_private_news_image)
            val firstNewsButton: MaterialButton =
                view.findViewById(R.id.first_private_news_button)

            Glide.with(requireContext())
                .load(requireContext().resources.getString(R.string.cdn_root) + firstNews.imageUrl)
                .centerCrop()
                .into(firstNewsImage)
            // The Turkish locale uppercases a dotted "i" to "İ" instead of "I".
            firstNewsTitle.setText(firstNews.title.uppercase(Locale.forLanguageTag("tr")))
            firstNewsSummary.setText(firstNews.longSummary)
            firstNewsButton.setOnClickListener {
                val args = bundleOf("id" to firstNews.id.toString())

                val modalBottomSheet = ArticleModalBottomSheet()
                // The article id is handed to the sheet through the companion field ARG_ID, set as
                // a string before show is called.
                ArticleModalBottomSheet.ARG_ID = firstNews.id.toString()

                // The cast throws ClassCastException unless the host is an AppCompatActivity; the
                // tag names the sheet inside that fragment manager.
                modalBottomSheet.show(
                    (context as AppCompatActivity).getSupportFragmentManager(),
                    "NewsModalBottomSheet"
                )
            }
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment HomeFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            HomeFragment().apply {
                // Stores both strings under the keys that onCreate reads.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
