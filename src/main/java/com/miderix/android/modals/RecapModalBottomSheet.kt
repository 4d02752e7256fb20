/*
 * Shows an episode recap in a full-height bottom sheet that cannot be dragged, with the same
 * lifecycle as the news sheet. In onCreate it requests the recap for the shared companion fields
 * ARG_PROGRAM_ID and ARG_ID, and on success fills the header, the title, an HTML-parsed
 * description in a plain TextView, and a poster loaded through Glide. The request is not stored,
 * so it is never cancelled, and a response that arrives without a view is skipped.
 */
package com.miderix.android.modals

import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.miderix.android.R
import com.miderix.android.models.Recap
import com.miderix.android.services.ContentService
import com.miderix.android.services.FirebaseEventTrackerService
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RecapModalBottomSheet : BottomSheetDialogFragment() {
    /**
     * Set from the response body and read with !! in the same handler.
     */
    private var recap: Recap? = null;

    override fun onResume() {
        super.onResume()

        FirebaseEventTrackerService.tracker.logEvent(
            FirebaseAnalytics.Event.SCREEN_VIEW,
            bundleOf(
                FirebaseAnalytics.Param.SCREEN_NAME to TAG,
                FirebaseAnalytics.Param.SCREEN_CLASS to "MainActivity",
            )
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (ARG_ID == null) {
            return;
        }

        ContentService.apiService.GetRecap(ARG_PROGRAM_ID, ARG_ID).enqueue(object : Callback<Recap> {
            override fun onFailure(call: Call<Recap>, t: Throwable) {
                // Detached fragments skip dismiss(), which would fail otherwise.
                if (!isAdded) return
                dismiss()
            }

            override fun onResponse(call: Call<Recap>, response: Response<Recap>) {
                if (response.isSuccessful) {
                    recap = response.body()

                    // No view means the response is dropped; the fields are not filled later.
                    if (recap != null && view != null) {
                        val back: TextView = requireView().findViewById(R.id.back);
                        val poster: ImageView = requireView().findViewById(R.id.poster);
                        val title: TextView = requireView().findViewById(R.id.title);
                        val description: TextView = requireView().findViewById(R.id.description);

                        back.setText(recap!!.program.name?.toUpperCase(Locale.forLanguageTag("tr")));
                        // The title is the upper-cased program name, then the episode number, then
                        // a fixed suffix. For example, "ada" with episode 12 gives "ADA 12."
                        // followed by the suffix.
                        title.setText("${recap!!.program.name?.toUpperCase(Locale.forLanguageTag("tr"))} ${recap!!.episodeNumber}. BÖLÜM ÖZETİ");
                        // Compact mode parses the HTML into styled text and separates block
                        // elements with single line breaks.
                        description.setText(Html.fromHtml(recap!!.description, Html.FROM_HTML_MODE_COMPACT));

                        // An URL containing "http" is loaded directly with centerCrop. Any other
                        // value gets cdn_root + "crop/640x360/" in front, so "v/1.jpg" becomes
                        // cdn_root + "crop/640x360/v/1.jpg", and fitCenter is used.
                        // DiskCacheStrategy.ALL caches both the source and the transformed image.
                        if (recap!!.video.imageUrl!!.indexOf("http") > -1) {
                            Glide.with(requireContext())
                                .load(recap!!.video.imageUrl)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .centerCrop()
                                .into(poster)
                        } else {
                            Glide.with(requireContext())
                                .load("${requireContext().resources.getString(R.string.cdn_root)}crop/640x360/${recap!!.video.imageUrl}")
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .fitCenter()
                                .into(poster)
                        }
                    }
                }
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.recap_modal_layout, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (dialog as BottomSheetDialog?)?.let {
            // The same locked, fully expanded sheet setup as the news sheet, sized to the system
            // screen height.
            it.behavior.state = BottomSheetBehavior.STATE_EXPANDED
            it.behavior.peekHeight = -1
            it.behavior.isFitToContents = false
            it.behavior.isHideable = false
            it.behavior.isDraggable = false
            view.layoutParams.height = Resources.getSystem().displayMetrics.heightPixels
        }

        val close = view.findViewById<LinearLayout>(R.id.close)
        close.setOnClickListener{
            // Dismissing the dialog closes the sheet; since it cannot be dragged or hidden, this
            // is the way out in the sheet itself.
            dialog?.dismiss();
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The default dialog is returned unchanged, and onViewCreated relies on it being a
        // BottomSheetDialog.
        val dialog = super.onCreateDialog(savedInstanceState)
        return dialog
    }


    companion object {
        const val TAG = "RecapModalBottomSheet"

        /**
         * Both fields must be set before the sheet is created, because onCreate reads them once to
         * build the request.
         */
        var ARG_PROGRAM_ID = "";
        var ARG_ID = "";
    }

}
