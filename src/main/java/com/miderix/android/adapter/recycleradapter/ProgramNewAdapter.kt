/*
 * Shows a list of ArchiveFeed entries as rows with a thumbnail and a title. Tapping a row opens a
 * full-screen popup with the entry's title, its HTML description in a WebView, and its photo. The
 * click handler pauses mVideoPlayer and switches the host activity window to full screen, and the
 * popup's close button reverses both steps. getStyledFont wraps the description in a style block
 * before the WebView loads it. Both handlers cast the row's context to AppCompatActivity, so the
 * list must be hosted by one.
 */
package com.miderix.android.adapter.recycleradapter

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.view.Window
import android.view.WindowManager
import android.webkit.WebView
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.miderix.android.ArchiveFeed
import com.miderix.android.R
import com.miderix.android.menufragment.mVideoPlayer
import com.squareup.picasso.Picasso

/**
 * The adapter keeps the caller's list itself, not a copy; the row count and every bind read it by
 * index, so later changes to it reach the screen only once the adapter is notified.
 */
class ProgramNewAdapter (val liveList: ArrayList<ArchiveFeed>) : RecyclerView.Adapter<CustomViewHolder>() {

    override fun getItemCount(): Int {
        return liveList.count()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomViewHolder {
        // The row is inflated with attachToRoot false because RecyclerView adds it to the parent
        // itself.
        val cellForRow = LayoutInflater.from(parent.context).inflate(R.layout.archive_row, parent, false)
        return CustomViewHolder(cellForRow)
    }

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {

        // The entry's image URL is loaded into the thumbnail, and the icerik_yukleniyor drawable
        // is shown if the load fails.
        val imageView = holder.view?.findViewById<ImageView>(R.id.imageView_thumbnail)
        Picasso.with(holder.view?.context)
                .load(liveList[position].imageUrl)
                .error(R.drawable.icerik_yukleniyor)
                .into(imageView);
        var assetManager = holder.view?.context?.assets

        // The font is created from the asset again on every bind, and the style argument 0 below
        // is Typeface.NORMAL.
        var customFont = Typeface.createFromAsset(assetManager, "fonts/stratosbold.ttf")

        var textViewTitle = holder.view?.findViewById<TextView>(R.id.textView_title)
        textViewTitle?.setTypeface(customFont,0)
        textViewTitle?.text = liveList[position].title

        // Each tap inflates a fresh popup from fox_new_popup and reads liveList at the position
        // this row had when it was bound.
        holder.itemView?.setOnClickListener {
            val context = holder.view.context as AppCompatActivity
            val inflater:LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // Inflate the custom layout/view
            val customView = inflater.inflate(R.layout.fox_new_popup,null)
            // Playback on mVideoPlayer is paused while the popup is up, only if that player is
            // non-null; the close handler sets playWhenReady back to true.
            mVideoPlayer?.playWhenReady=false
            // Initialize a new instance of popup window
            val mPopupWindow = PopupWindow(
                    customView,
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT
            )

            // Get a reference for the custom view close button
            val closeButton = customView.findViewById<ImageView>(R.id.imageView_close)

            // Set a click listener for the popup window close button
            closeButton.setOnClickListener{
                // Dismiss the popup window
                mPopupWindow.dismiss()
                // Resumes the player and clears FLAG_FULLSCREEN. On API 16 and above, the decor
                // view's layout-stable, layout-fullscreen and immersive flags are set again, the
                // same flags set when the popup opened.
                mVideoPlayer?.playWhenReady=true
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    val activity = holder.view.context as AppCompatActivity
                    activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

                    val decorView = activity.window.decorView
                    val uiOptions: Int = (
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            or View.SYSTEM_UI_FLAG_IMMERSIVE)
                    decorView.systemUiVisibility = uiOptions
                } else {
                    // code for lower API versions
                    val activity = holder.view.context as AppCompatActivity
                    activity.requestWindowFeature(Window.FEATURE_NO_TITLE)

                    activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                }
            }

            val textViewDetailTitle = customView.findViewById<TextView>(R.id.textView_detail_title)
            var assetManager = holder?.view?.context?.assets
            var customFont = Typeface.createFromAsset(assetManager, "fonts/stratosbold.ttf")

            textViewDetailTitle.text = liveList[position].title
            // Style 1 is Typeface.BOLD, so the detail title is drawn bold.
            textViewDetailTitle.setTypeface(customFont,1)

            val textViewDetailDesc = customView.findViewById<WebView>(R.id.textView_detail_desc)
            // The asset directory is the page's base URL, and about:blank is the history entry the
            // WebView records for this content.
            var base = "file:///android_asset/";
            var mime = "text/html; charset=UTF-8";
            var encoding = "utf-8";
            var history = "about:blank";
            var content = liveList[position].desc
            // The description goes through getStyledFont first, so it renders in the asset font at
            // the fixed 13px and 15px sizes.
            textViewDetailDesc.loadDataWithBaseURL(base,getStyledFont(content), mime, encoding, history);

            val imageViewDetailPhoto = customView.findViewById<ImageView>(R.id.imageView_photo)

            var imageUrl = liveList[position].imageUrl
            // Unlike the row thumbnail, the detail photo has no error drawable, so a failed load
            // leaves the view as inflated.
            Picasso.with(holder?.view?.context).load(imageUrl)
                    .into(imageViewDetailPhoto)

            // On API 16 and above, the window gets FLAG_FULLSCREEN and the decor view gets the
            // layout-stable, layout-fullscreen and immersive flags before the popup is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                val activity = holder.view.context as AppCompatActivity
                activity.window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )

                val decorView = activity.window.decorView
                val uiOptions: Int = (
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        or View.SYSTEM_UI_FLAG_IMMERSIVE)
                decorView.systemUiVisibility = uiOptions
            } else {
                // code for lower API versions
                val activity = holder.view.context as AppCompatActivity
                activity.requestWindowFeature(Window.FEATURE_NO_TITLE)
                activity.window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN)

            }
            //Finally, show the popup window at the center of the row's window
            mPopupWindow.showAtLocation(holder.view, Gravity.CENTER,0,0)

        }
    }
    /**
     * Prepends a style block that loads stratoslight.ttf from assets as the body font, with 13px
     * text and 15px headings. A body tag is added only when missing, checked case-insensitively.
     * For example, "<p>Hi</p>" becomes the style block plus "<body><p>Hi</p></body>", while
     * "<BODY>x</BODY>" gets only the style block.
     */
    fun getStyledFont(html: String): String {
        return "<style type=\"text/css\">" +
                "@font-face {" +
                "font-family: CustomFont;" +
                "src: url(\"file:///android_asset/fonts/stratoslight.ttf\")" +
                "}" +
                "body {" +
                "font-family: CustomFont;" +
                "} " +
                "*{ font-size: 13px;}" +
                " h1,h2,h3,h4,h5,h6{font-size: 15px;} </style>"+ (if (html.toLowerCase().contains("<body>")) "" else "<body>") + html + if (!html.toLowerCase().contains("</body")) "</body>" else ""
    }
}
