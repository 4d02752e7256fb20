/*
 * Binds a list of FoxNewFeed items to rows that show a thumbnail loaded with Picasso and a title
 * in the bundled bold font. Tapping a row either passes the item's divertUrl to another app
 * through an ACTION_VIEW intent or opens a full-screen PopupWindow with the title, photo and HTML
 * description. The popup path puts the hosting activity's window into full screen before showing
 * and clears that flag on close, so it relies on the row's context being an AppCompatActivity.
 * getStyledFont wraps the description HTML in a style block before it reaches the WebView.
 */
package com.miderix.android.adapter.recycleradapter

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.miderix.android.FoxNewFeed
import com.miderix.android.R
import com.miderix.android.Utilities.GemiusUtils
import com.squareup.picasso.Picasso

/**
 * liveList is read by index on every bind and on every tap, and the item count follows its size,
 * so changes to it need a RecyclerView notify call before the list shows them.
 */
class FoxNewAdapter (val liveList: ArrayList<FoxNewFeed>) : RecyclerView.Adapter<CustomViewHolder>() {
    override fun getItemCount(): Int {
        return liveList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // Passing the parent with attachToRoot false gives the row its layout params from the
        // RecyclerView without adding it there, since the RecyclerView attaches rows itself.
        val cellForRow = layoutInflater.inflate(R.layout.fox_new_row, parent, false)
        return CustomViewHolder(cellForRow)
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val thumbnail = holder.view?.findViewById<ImageView>(R.id.imageView_thumbnail)
        Picasso.with(holder.view?.context).load(liveList[position].imageUrl).into(thumbnail)
        // A Typeface is built from assets on every bind, and the same asset is loaded again for
        // the popup header.
        val font = Typeface.createFromAsset(
                holder.view?.context?.assets,
                "fonts/stratosbold.ttf"
        )
        val title = holder.view?.findViewById<TextView>(R.id.textView_title)
        title?.setTypeface(font, Typeface.NORMAL)
        title?.text = liveList[position].title
        holder.itemView?.setOnClickListener {
            // The branch rests on a plain substring test: any divertUrl containing "http" anywhere
            // goes to the intent, while everything else, an empty string included, opens the
            // popup.
            if (liveList[position].divertUrl.contains("http")) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(liveList[position].divertUrl))
                holder.itemView.context.startActivity(intent)
            } else {
                val inflater = (holder.view.context as AppCompatActivity).getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                // The popup layout is inflated with no parent, so its root layout params are
                // dropped and the PopupWindow's MATCH_PARENT size sets its extent.
                val popupView = inflater.inflate(R.layout.fox_new_popup, null)
                // A hit event with foxID is sent each time the popup path is taken, before the
                // popup is built.
                GemiusUtils.shared().hitEvent(holder.view.context, GemiusUtils.foxID)
                val popupWindow = PopupWindow(
                    popupView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                // Closing clears the full-screen flag set before showing; on API 16 and up it also
                // sets the layout-stable, layout-fullscreen and immersive UI flags again.
                popupView.findViewById<ImageView>(R.id.imageView_close).setOnClickListener {
                    popupWindow.dismiss()
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        (holder.view.context as AppCompatActivity).window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                        (holder.view.context as AppCompatActivity).window.decorView.systemUiVisibility =
                            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    or View.SYSTEM_UI_FLAG_IMMERSIVE)
                    } else {
                        (holder.view.context as AppCompatActivity).requestWindowFeature(
                            Window.FEATURE_NO_TITLE
                        )
                        (holder.view.context as AppCompatActivity).window.clearFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN
                        )
                    }
                }
                val textViewHeader = popupView.findViewById<TextView>(R.id.textView_header)
                val customFont = Typeface.createFromAsset(
                        holder.view?.context?.assets,
                        "fonts/stratosbold.ttf"
                )
                textViewHeader.text = liveList[position].title
                textViewHeader.setTypeface(customFont, Typeface.BOLD)
                val webview = popupView.findViewById<WebView>(R.id.webView_detail)
                // The asset base URL lets the @font-face url in getStyledFont resolve to the
                // bundled font file, while about:blank is used as the history URL.
                webview.loadDataWithBaseURL("file:///android_asset/", getStyledFont(liveList[position].desc), "text/html; charset=UTF-8","utf-8", "about:blank")
                val photo = popupView.findViewById<ImageView>(R.id.imageView_photo)
                Picasso.with(holder.view?.context).load(liveList[position].imageUrl).into(photo)
                // Full screen is applied to the activity window just before showAtLocation, and
                // the close handler reverses it along the same API split.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    (holder.view.context as AppCompatActivity).window.setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                    )
                    (holder.view.context as AppCompatActivity).window.decorView.systemUiVisibility =
                        (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                or View.SYSTEM_UI_FLAG_IMMERSIVE)
                } else {
                    (holder.view.context as AppCompatActivity).requestWindowFeature(
                        Window.FEATURE_NO_TITLE
                    )
                    (holder.view.context as AppCompatActivity).window.setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                    )
                }
                // Showing at CENTER with zero offsets uses the row's view only to find its window;
                // the popup itself fills that window.
                popupWindow.showAtLocation(holder.view, Gravity.CENTER, 0, 0);
            }
        }
    }

    /**
     * Prepends a style block that sets every element to the bundled light font at 13px and
     * headings at 15px, then adds <body> and </body> only when they are missing, with a
     * case-insensitive check. Example: "<p>Hi</p>" becomes the style block plus
     * "<body><p>Hi</p></body>", while "<BODY>x</BODY>" keeps its own tags.
     */
    fun getStyledFont(html: String): String {
        var pHead = "<style type=\"text/css\">@font-face {font-family: CustomFont;src: url(\"file:///android_asset/fonts/stratoslight.ttf\")}"
                .plus("body {font-family: CustomFont;} *{ font-size: 13px;} h1,h2,h3,h4,h5,h6{font-size: 15px;} </style>")
        pHead = pHead.plus(if(!html.toLowerCase().contains("<body>")){ "<body>" } else {""})
        pHead = pHead.plus(html)
        pHead = pHead.plus(if(!html.toLowerCase().contains("</body")){ "</body>" } else {""})
        return pHead
    }
}
