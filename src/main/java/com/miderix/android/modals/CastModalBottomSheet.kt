/*
 * Shows one cast member in a full-height bottom sheet. When the companion's ARG_CAST is set it is
 * used directly; otherwise the cast is fetched by ARG_ID through ContentService. Both paths end in
 * show, which fills the program label, title, full name, HTML description and image. The companion
 * fields are shared static state read once in onViewCreated, so a caller sets them before the
 * sheet is shown.
 */
package com.miderix.android.modals

import android.content.res.Resources
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.miderix.android.R
import com.miderix.android.models.Cast
import com.miderix.android.services.ContentService
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.Locale

/**
 * The cast member tapped in the casts tab: ARG_CAST when the row holds it, else loaded by ARG_ID.
 */
class CastModalBottomSheet : BottomSheetDialogFragment() {

    /**
     * These are plain mutable statics, not fragment arguments, so they are not saved with the
     * fragment and every sheet reads whatever was set last.
     */
    companion object {
        const val TAG = "CastModalBottomSheet"
        var ARG_CAST: Cast? = null
        var ARG_ID: String = ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.cast_modal_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (dialog as BottomSheetDialog?)?.let {
            // The sheet opens fully expanded, not sized to its content, and cannot be hidden or
            // dragged. Its view is stretched to the screen's full pixel height.
            it.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            it.behavior.isFitToContents = false
            it.behavior.isHideable = false
            it.behavior.isDraggable = false
            view.layoutParams.height = Resources.getSystem().displayMetrics.heightPixels
        }
        view.findViewById<LinearLayout>(R.id.close).setOnClickListener { dialog?.dismiss() }

        val cast = ARG_CAST
        if (cast != null) {
            show(view, cast)
        } else {
            ContentService.apiService.GetCast(ARG_ID).enqueue(object : Callback<Cast> {
                override fun onResponse(call: Call<Cast>, response: Response<Cast>) {
                    response.body()?.let { show(view, it) }
                }

                // The isAdded check keeps a failure that arrives after the sheet has left its
                // activity from calling dismiss.
                override fun onFailure(call: Call<Cast>, t: Throwable) {
                    if (!isAdded) return
                    dismiss()
                }
            })
        }
    }

    private fun show(view: View, cast: Cast) {
        // Uppercasing with the Turkish locale turns a dotted i into İ, not I. A cast without a
        // program leaves this label empty.
        view.findViewById<TextView>(R.id.back).text = cast.program?.name?.uppercase(Locale.forLanguageTag("tr")) ?: ""
        view.findViewById<TextView>(R.id.title).text = cast.name.uppercase(Locale.forLanguageTag("tr"))
        view.findViewById<TextView>(R.id.name).text = "(" + cast.firstName + " " + cast.lastName + ")"
        view.findViewById<TextView>(R.id.description).text = Html.fromHtml(cast.description ?: "", Html.FROM_HTML_MODE_COMPACT)
        // An image url that contains "http" anywhere is loaded as it is. Any other url is treated
        // as a path and prefixed with the cdn_root string.
        cast.imageUrl?.let {
            Glide.with(requireContext())
                .load(if (it.indexOf("http") > -1) it else requireContext().resources.getString(R.string.cdn_root) + it)
                .centerCrop()
                .into(view.findViewById<ImageView>(R.id.image))
        }
    }
}
