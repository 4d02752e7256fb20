/*
 * Hosts a full-screen WebView that loads a contest web page, lets that page take image uploads
 * from the gallery or the camera, and hands mailto links to other apps. onCreateView hides the
 * host's app bar and goes full screen, onStart asks for storage access, and onViewCreated sets up
 * the WebView with PQClient and PQChromeClient and loads the page. When the page opens a file
 * input, PQChromeClient stores the WebView callback in mUploadMessage, prepares a camera photo
 * file whose path goes into mCameraPhotoPath, and starts a chooser. onActivityResult then turns
 * the result into URIs, passes them to that callback and clears it.
 */
package com.miderix.android.menufragment

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment

import com.miderix.android.MainActivity
import com.miderix.android.R
import com.google.android.material.appbar.AppBarLayout

import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor, which
 * the fragment framework needs when it re-creates the fragment.
 */
class SponsorShip(var mUrl:String = "", private val whereTo : String = "") : Fragment(){

    private var mWebview: WebView? = null
    private var webSettings: WebSettings? = null
    /**
     * Pending WebView file-chooser callback: set in onShowFileChooser and cleared once
     * onActivityResult answers it.
     */
    private  var mUploadMessage: ValueCallback<Array<Uri?>>? = null
    /**
     * Absolute path of the camera output file with a "file:" prefix, assigned when the camera
     * intent is prepared.
     */
    private var mCameraPhotoPath: String? = null
    /**
     * Byte length of the camera file, measured in onActivityResult; a nonzero value means the
     * camera wrote a photo, and that photo wins over any picker result.
     */
    private var size = 0.toLong()
    companion object {
        private val TAG: String = MainActivity::class.java.simpleName
        // Request code for the image chooser; the chooser is started with the literal 1, which
        // matches this value.
        private var INPUT_FILE_REQUEST_CODE =1
    }

     override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data);
        parentFragment?.startActivityForResult(data, requestCode)
        if (requestCode == INPUT_FILE_REQUEST_CODE && mUploadMessage != null) {
            try {
                // Strips the "file:" prefix to get a filesystem path; File.length gives 0 for a
                // missing or empty file. A null path makes !! throw, and the catch below logs it.
                size = File(mCameraPhotoPath!!.toString().replace("file:", "")).length()
            } catch (e: Exception) {
                Log.e("Error!", "Error while opening image file" + e.localizedMessage)
            }
            if (data != null || mCameraPhotoPath != null) {
                val clipData = try {
                    data?.clipData
                } catch (e: Exception) {
                    Log.e("Error!", e.localizedMessage)
                    null
                }
                // A single pick returns dataString and no clipData, giving 1; a multi-pick of 3
                // images gives clipData.itemCount = 3 slots; a camera result with no data also
                // gives 1.
                val numSelectedFiles = if (clipData == null && data != null && data?.dataString != null) {
                    1
                }else {
                    clipData?.itemCount ?: 1
                }
                var results = arrayOfNulls<Uri>(numSelectedFiles!!)
                if (resultCode == Activity.RESULT_OK) {
                    // Camera case: e.g. a 200 KB photo sets size to 204800, so results becomes a
                    // one-element array holding the parsed "file:" URI.
                    if (size != 0.toLong()) {
                        if (mCameraPhotoPath != null) {
                            results = arrayOf<Uri?>(Uri.parse(mCameraPhotoPath))
                        }
                    } else {
                        // Picker case: one item comes from dataString, and several are copied from
                        // clipData into the pre-sized slots by index.
                        if (data!!.clipData == null) {
                            results = arrayOf<Uri?>(Uri.parse(data.dataString))
                        } else {
                            val numFiles = clipData!!.itemCount
                            for (i in 0 until numFiles) {
                                val item = clipData.getItemAt(i)
                                results[i] = item.uri
                            }
                        }
                    }
                }
                // A cancelled or failed result sends null, which the WebView treats as no
                // selection. Clearing the field stops a later result from reaching a callback that
                // has already been answered.
                mUploadMessage!!.onReceiveValue(if (resultCode == Activity.RESULT_OK) results else null)
                mUploadMessage = null
            }

        }else {

            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_web_view, container, false)
        // The app bar is looked up in the host activity's layout, and full screen is applied only
        // when that bar exists there.
        val appbar = (context as AppCompatActivity).findViewById<AppBarLayout>(R.id.foxappbarlayout)
        if (appbar != null) {
            appbar.visibility = View.GONE
            // From Jelly Bean on, system UI flags give a stable immersive layout; older versions
            // remove the title with requestWindowFeature instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                activity?.window?.setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
                activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE
            } else {
                activity?.requestWindowFeature(Window.FEATURE_NO_TITLE)
                activity?.window?.setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
            }
        }
        return view
    }
    override fun onStart() {
        super.onStart()
        val activity = (context as AppCompatActivity)
        // Asks for storage access on each start while it is not granted; createImageFile writes
        // into the public Pictures directory.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                1
            )
        }
    }
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == 1 && grantResults.size > 0) {
            val permissionResult = grantResults[0]
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)



        // The WebView is found in the activity's view hierarchy, not in the inflated view, so the
        // !! calls below throw if the id is not found there.
        mWebview = (context as AppCompatActivity).findViewById(R.id.web_view)
        webSettings = mWebview!!.settings
        // JavaScript is needed for the script that onPageFinished injects; file and content access
        // are turned off for page content.
        webSettings!!.javaScriptEnabled = true
        webSettings!!.loadWithOverviewMode = true
        webSettings!!.allowFileAccess = false
        webSettings!!.allowContentAccess = false
        mWebview!!.webViewClient = PQClient()
        mWebview!!.webChromeClient = PQChromeClient()


        // Hardware layers from KitKat on, software layers from Honeycomb up to KitKat; below
        // Honeycomb, setLayerType is not called.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebview!!.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mWebview!!.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

        // The setting miderix.host points the contest page at one host
        mWebview!!.loadUrl((System.getProperty("miderix.host") ?: "http://apps.tvchannel.example/") + "webapp/contest/")
    }

    /**
     * The name is "JPEG_" plus a yyyyMMdd_HHmmss timestamp plus "_". createTempFile adds random
     * characters and ".jpg", and it throws IOException when the file can't be created.
     */
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        val imageFileName = "JPEG_" + timeStamp + "_"
        return File.createTempFile(
            imageFileName, /* prefix */
            ".jpg", /* suffix */
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) /* directory */
        )
    }

    inner class PQChromeClient : WebChromeClient() {
        override fun onShowFileChooser(
            view: WebView,
            filePath: ValueCallback<Array<Uri?>>,
            fileChooserParams: FileChooserParams
        ): Boolean {
            // Any earlier pending callback is answered with null before it is replaced, because
            // the WebView waits for every chooser callback to get an answer.
            if (mUploadMessage != null) {
                mUploadMessage!!.onReceiveValue(null)
            }
            mUploadMessage = filePath

            Log.e("FileCooserParams => ", filePath.toString())

            var takePictureIntent: Intent? = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            val packageManager =
                activity?.getPackageManager()

            // Ensure that there's a camera activity to handle the intent
            packageManager?.let { takePictureIntent?.resolveActivity(it) }?.also {
                // Create the File where the photo should go
                val photoFile: File? = try {
                    val file = createImageFile()
                    takePictureIntent!!.putExtra("PhotoPath", mCameraPhotoPath)
                    file
                } catch (ex: IOException) {
                    // Error occurred while creating the File
                    Log.e(TAG, "Unable to create Image File", ex)
                    null
                }
                // Continue only if the File was successfully created
                photoFile?.also {
                    // The "file:" prefix stored here is stripped again in onActivityResult to
                    // measure the file, and the value is parsed as the URI given back to the page.
                    mCameraPhotoPath = "file:" + photoFile.absolutePath
                    // "output" is the MediaStore.EXTRA_OUTPUT key. The camera writes to a
                    // FileProvider content URI whose authority is the package name plus
                    // ".fileprovider", and that must match a declared provider, otherwise
                    // getUriForFile throws.
                    takePictureIntent!!.putExtra("output", FileProvider.getUriForFile(view.context, view.context.packageName + ".fileprovider", photoFile))
                } ?: run {
                    // When the photo file can't be created, the chooser offers no camera option.
                    takePictureIntent = null
                }
            }
            val contentSelectionIntent = Intent(Intent.ACTION_GET_CONTENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                // Allowing several selections is why onActivityResult has to handle clipData.
                putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                type = "image/*"

            }
            // The camera intent, if any, becomes an initial intent, shown next to the gallery
            // picker in the chooser.
            val intentArray: Array<Intent?> = takePictureIntent?.let { arrayOf(it) } ?: arrayOfNulls(0)

            val chooserIntent = Intent(Intent.ACTION_CHOOSER).apply {
                putExtra(Intent.EXTRA_INTENT, contentSelectionIntent)
                putExtra(Intent.EXTRA_TITLE, "Image Chooser")
                putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray)
            }
            // The chooser is started on the fragment, so its result arrives in this fragment's
            // onActivityResult. Returning true tells the WebView that filePath will be answered.
            startActivityForResult(Intent.createChooser(chooserIntent, "Select images"), 1)
            return true
        }
    }


    inner  class PQClient : WebViewClient(){
        internal var progressDialog: ProgressDialog? = null
        /**
         * Every navigation stays inside this WebView, except URLs that contain "mailto:" anywhere,
         * which go to an external ACTION_VIEW activity.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // mailto links are handed to an external app instead of being loaded here
            if (url.contains("mailto:")) {
                val i = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(url)
                )
                view.context.startActivity(i)
                return true
            }else{
                view.loadUrl(url)
            }

            return true
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            // The dialog is created on the first page start of this client and kept hidden.
            if (progressDialog == null) {
                progressDialog = ProgressDialog(context as AppCompatActivity)
                progressDialog!!.setMessage("Loading...")
                progressDialog!!.hide()
            }

        }

        override fun onPageFinished(view: WebView, url: String) {

            // After each page load, a script hides the element with id "android-app"; this needs
            // the JavaScript setting from onViewCreated.
            mWebview!!.loadUrl("javascript:(function(){ document.getElementById('android-app').style.display='none';})()")
            // Page is loaded
            try {
                // The dialog is dismissed only if it is showing. A null dialog makes !! throw, and
                // that exception is caught and printed.
                if (progressDialog!!.isShowing()) {
                    progressDialog!!.dismiss()
                    progressDialog=null
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }


    }


}
