/*
 * Shows the programs of one day of the weekly guide, taking the day index from its arguments and
 * the guide from the activity-scoped ProgramGuideViewModel.
 */
package com.miderix.android.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.miderix.android.R
import com.miderix.android.adapters.ProgramGuideDayTabAdapter
import com.miderix.android.viewmodels.ProgramGuideViewModel

private const val DAY_PARAM = "DAY_PARAM"

class ProgramGuideDayFragment : Fragment() {
    /**
     * Day index into the guide's items; it stays 0 when no arguments were supplied.
     */
    private var day: Int = 0

    override fun onResume() {
        super.onResume()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            day = it.getInt(DAY_PARAM)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_program_guide_day, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observes with the view's lifecycle, so updates stop after onDestroyView; each emission
        // builds a new adapter for the same RecyclerView.
        ViewModelProvider(requireActivity() as ViewModelStoreOwner).get(ProgramGuideViewModel::class.java).Get().observe(viewLifecycleOwner, {
                tabLayout ->
            val items = tabLayout.items
            val recyclerView: RecyclerView = view.findViewById(R.id.program_guide_programs)
            val context = requireView().context
            recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            // Requires the emitted guide to have non-null items with an entry at index day;
            // otherwise this line throws.
            recyclerView.adapter = ProgramGuideDayTabAdapter(requireView(), requireView().context, items!![day])
        })
    }

    companion object {
        /**
         * Stores day in the arguments so onCreate restores it when the fragment is recreated.
         */
        @JvmStatic
        fun newInstance(day: Int): ProgramGuideDayFragment {
            return ProgramGuideDayFragment().apply {
                arguments = Bundle().apply {
                    putInt(DAY_PARAM, day)
                }
            }
        }
    }
}
