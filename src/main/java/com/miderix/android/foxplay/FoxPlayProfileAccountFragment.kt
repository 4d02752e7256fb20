/*
 * Shows the signed-in user's account details as one styled block of text. onCreateView only
 * inflates the layout. onViewCreated then finds the label, fills it from FoxPlay.instance.user
 * when a user is present, and sends two analytics reports. updateProfile builds the text by
 * alternating faint label runs with bright value runs, and each run gets its own font and color
 * spans.
 */
package com.miderix.android.foxplay

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.miderix.android.CustomTypefaceSpan
import com.miderix.android.Models.FPUser
import com.miderix.android.Models.FoxPlay
import com.miderix.android.R
import com.miderix.android.Utilities.BlueKaiUtils
import com.miderix.android.Utilities.GemiusUtils
import org.jetbrains.anko.withAlpha

class FoxPlayProfileAccountFragment : Fragment() {
    /**
     * Assigned in onViewCreated before updateProfile is called, because updateProfile writes its
     * result into this view.
     */
    private var textView: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.foxplay_profile_account, container, false)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Get display label from the layout
        textView = view.findViewById(R.id.fpAccountProfileLabel)

        // With no user, the label keeps the text the layout gives it; the reports below are sent
        // either way.
        if (FoxPlay.instance.user != null) {
            // Update profile information
            updateProfile(FoxPlay.instance.user!!)
        }

        // Report for behavior
        BlueKaiUtils.shared().update("sayfa_adi", "foxplay_hesabim")

        // context is null while the fragment is not attached to a host, and then the GemiusUtils
        // hit is skipped.
        context?.let {
            // Report page view to Gemius
            GemiusUtils.shared().hitEvent(it, GemiusUtils.foxID)
        }
    }

    private fun updateProfile(user: FPUser) {
        val typeFaceLight = Typeface.createFromAsset(activity?.assets, "fonts/SairaSemiCondensed-Light.ttf")
        val builder = SpannableStringBuilder()

        // Each part is appended and styled with its typeface and color spans
        var spans = arrayOf<Any>(CustomTypefaceSpan("", typeFaceLight), ForegroundColorSpan(Color.WHITE.withAlpha(40)))
        // start marks where each run begins. For this first run it is 0, and "Ad Soyad\t\t:  " is
        // 13 characters long, so its spans cover 0 to 13 and the name starts at 13.
        var start = builder.length
        builder.append("Ad Soyad\t\t:  ")
        // SPAN_EXCLUSIVE_EXCLUSIVE stops a span from growing when the next run is appended right
        // at its end, so each run keeps only its own color.
        for (span in spans) builder.setSpan(span, start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        spans = arrayOf(CustomTypefaceSpan("", typeFaceLight), ForegroundColorSpan(Color.WHITE))
        start = builder.length
        builder.append(user.displayName())
        for (span in spans) builder.setSpan(span, start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        spans = arrayOf(CustomTypefaceSpan("", typeFaceLight), ForegroundColorSpan(Color.WHITE.withAlpha(40)))
        start = builder.length
        builder.append("\nE-Posta \t\t\t:  ")
        for (span in spans) builder.setSpan(span, start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        spans = arrayOf(CustomTypefaceSpan("", typeFaceLight), ForegroundColorSpan(Color.WHITE))
        start = builder.length
        builder.append(user.email)
        for (span in spans) builder.setSpan(span, start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        spans = arrayOf(CustomTypefaceSpan("", typeFaceLight), ForegroundColorSpan(Color.WHITE.withAlpha(40)))
        start = builder.length
        builder.append("\nŞifre \t\t\t\t\t:  ")
        for (span in spans) builder.setSpan(span, start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        spans = arrayOf(CustomTypefaceSpan("", typeFaceLight), ForegroundColorSpan(Color.WHITE))
        start = builder.length
        // The password row always shows eight asterisks; nothing is read from the user object for
        // it.
        builder.append("********")
        for (span in spans) builder.setSpan(span, start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        textView?.text = builder
    }
}
