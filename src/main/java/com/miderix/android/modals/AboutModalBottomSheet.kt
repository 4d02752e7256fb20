/*
 * Shows a program's about text and credits in a full-height bottom sheet that cannot be dragged or
 * swiped away. The program comes from the companion's ARG_PROGRAM, which the caller must set
 * before the view is created. When it is null, the text views keep their inflated content. HTML in
 * the about and credit fields is rendered into styled text, and the credit section is hidden when
 * its text is too short to matter.
 */
package com.miderix.android.modals

import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.miderix.android.R
import com.miderix.android.models.Program
import com.miderix.android.models.Recap
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.Locale

class AboutModalBottomSheet: BottomSheetDialogFragment() {

    private var recap : Recap? = null

    /*GLOBAL ITEMS*/
    companion object {
        const val TAG = "RecapModalBottomSheet"
        var ARG_ID = ""
        var ARG_PROGRAM_ID = ""
        /**
         * Companion vars are shared by every instance and outlive any single sheet, so the value
         * stays until the next assignment.
         */
        var ARG_PROGRAM : Program? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?  = inflater.inflate(R.layout.about_modal_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Copied into a local val so the null check smart-casts. The mutable companion var could
        // otherwise change between the check and its use.
        val program = ARG_PROGRAM

        if (program != null) {

            val backButton: TextView = requireView().findViewById(R.id.back)
            val aboutContent : TextView = requireView().findViewById(R.id.about_content)

            val creditLabel : TextView = requireView().findViewById(R.id.credit_label)
            val creditContent : TextView = requireView().findViewById(R.id.about_credit)

            // Upper-cased with Turkish locale rules, so for example "i" becomes "İ" rather than
            // "I".
            backButton.text = program.name?.uppercase(Locale.forLanguageTag("tr"))

            // Compact mode separates block-level HTML elements with single line breaks.
            aboutContent.text = Html.fromHtml(program.about, Html.FROM_HTML_MODE_COMPACT)

            // Hide the credit section when there is no meaningful credit text
            if ((program.credit?.length ?: 0) > 3) {
                // Reached only for credits of 4 or more characters. A null credit counts as length
                // 0 and, like any credit of 3 characters or fewer, hides both the label and the
                // content.
                creditContent.text = Html.fromHtml(program.credit, Html.FROM_HTML_MODE_COMPACT)
            }else{
                creditLabel.visibility = View.GONE
                creditContent.visibility = View.GONE
            }

        }

        val d = dialog
        if (d != null) {
            // The cast relies on BottomSheetFragment's dialog being a BottomSheetDialog. The
            // dialog is null when the fragment is not shown as a dialog, and then this block is
            // skipped.
            val bsd = d as BottomSheetDialog
            // The sheet opens fully expanded and is locked: it is neither hideable nor draggable,
            // so swiping cannot close it.
            bsd.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            bsd.behavior.peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO
            bsd.behavior.isFitToContents = false
            bsd.behavior.isHideable = false
            bsd.behavior.isDraggable = false

            // The full screen height in pixels comes from the system display metrics. Because
            // isFitToContents is false, the sheet may take that whole height.
            view.layoutParams.height = Resources.getSystem().displayMetrics.heightPixels
        }

        val closeBackground : LinearLayout = view.findViewById(R.id.close)

        // Dismisses through the current dialog. If there is none, the safe call makes the tap do
        // nothing.
        closeBackground.setOnClickListener{
            val dialog = this.dialog
            dialog?.dismiss()
        }

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog= super.onCreateDialog(savedInstanceState)

        return dialog
    }


}
