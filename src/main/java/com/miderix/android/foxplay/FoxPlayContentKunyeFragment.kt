/*
 * Shows the content's details text. The HTML passed to the constructor has its empty
 * "<p>&nbsp;</p>" paragraphs removed and is shown as styled text in a label set in the bundled
 * SairaSemiCondensed Regular font. A null detail leaves the label empty.
 */
package com.miderix.android.foxplay

import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.miderix.android.R

class FoxPlayContentKunyeFragment(private var detail: String? = null) : Fragment() {

	private var detailLabel: TextView? = null

	override fun onCreateView(inflater: LayoutInflater,
							  container: ViewGroup?,
							  savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.foxplay_content_kunye, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		detailLabel = view.findViewById(R.id.fpContentKunyeLabel)

		val sairaRegularTypeface = Typeface.createFromAsset(context?.assets, "fonts/SairaSemiCondensed-Regular.ttf")
		detailLabel?.setTypeface(sairaRegularTypeface, Typeface.NORMAL)

		val spanned: Spanned? = detail?.replace("<p>&nbsp;</p>", "")?.run {
			// Android N and later use the legacy mode flag, and older versions use the
			// one-argument call.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
			} else {
				Html.fromHtml(this)
			}
		}
		detailLabel?.text = spanned

	}

}
