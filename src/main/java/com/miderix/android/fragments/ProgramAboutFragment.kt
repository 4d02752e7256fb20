/*
 * Shows a program's about text and its credit, both rendered from HTML. The data comes from the
 * ProgramViewModel owned by the parent fragment, so this fragment must be hosted inside another
 * fragment, because requireParentFragment throws otherwise. The value is read once when the view
 * is created. A null program gives empty about text and hides the credit section. A screen-view
 * event is logged on each resume.
 */
package com.miderix.android.fragments

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.miderix.android.R
import com.miderix.android.services.FirebaseEventTrackerService
import com.miderix.android.viewmodels.ProgramViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class ProgramAboutFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null

    /**
     * Logs on every resume, not just the first display.
     */
    override fun onResume() {
        super.onResume()
        FirebaseEventTrackerService.tracker.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW) {
            param(FirebaseAnalytics.Param.SCREEN_NAME, "ProgramAboutFragment")
            param(FirebaseAnalytics.Param.SCREEN_CLASS, "MainActivity")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_program_about, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tvAboutContent = view.findViewById<TextView>(R.id.about_content)
        val tvCredit = view.findViewById<TextView>(R.id.credit_label)
        val tvAboutCredit = view.findViewById<TextView>(R.id.about_credit)
        // Shared with the parent fragment
        val model: ProgramViewModel by viewModels({requireParentFragment()})
        // The lazy view model is created here on first access, and the value is read once and not
        // observed.
        val item = model.Get().value
        // A null program or a null about field renders as empty text.
        tvAboutContent.text = Html.fromHtml(item?.about ?: "", Html.FROM_HTML_MODE_COMPACT)

        // A credit is shown only when it is longer than 3 characters, so "abcd" is shown while
        // "abc", an empty string or null (counted as 0) hides the section.
        if((item?.credit?.length ?: 0) > 3){
            tvAboutCredit.text = Html.fromHtml(item?.credit, Html.FROM_HTML_MODE_COMPACT)
        }else{
            // The label is hidden together with the credit text so that no heading is left without
            // content.
            tvCredit.visibility = View.GONE
            tvAboutCredit.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment ProgramAboutFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            ProgramAboutFragment().apply {
                // The arguments are restored into param1 and param2 by onCreate.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
