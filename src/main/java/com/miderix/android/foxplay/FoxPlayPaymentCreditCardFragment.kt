/*
 * Runs the credit-card payment screen. The user must tick a consent checkbox before the pay button
 * does anything. The pay button asks the API for a payment URL and opens it in a payment web
 * activity for a result. When that activity returns RESULT_OK, a one-shot timer waits one second
 * and asks the API whether the payment went through. On success it stores the new membership and
 * opens a success screen; otherwise it alerts the error text. A terms label with two clickable
 * parts opens either an in-page WebView popup or a separate web activity. Android calls
 * onCreateView before onViewCreated, which binds views, listeners and the WebView client. The
 * fields termsIsOn, isPopupLoaded, popupLoadFailed, timer and viewDialog carry state between these
 * steps.
 */
package com.miderix.android.foxplay

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.net.http.SslError
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.miderix.android.CustomTypefaceSpan
import com.miderix.android.Models.FoxPlay
import com.miderix.android.R
import com.miderix.android.Services.APIRouter
import com.miderix.android.Services.APIService
import com.miderix.android.Services.Response.FPPaymentCreditCardStartResponse
import com.miderix.android.Services.Response.FPPaymentMobileCheckResponse
import com.miderix.android.Utilities.Constant
import com.miderix.android.Utilities.GemiusUtils

import java.util.Timer
import java.util.TimerTask

import org.jetbrains.anko.alert
import org.jetbrains.anko.selector
import org.jetbrains.anko.yesButton

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Inflates its layout in onCreateView and wires everything in onViewCreated. Network callbacks and
 * the timer later update the dialog, timer and user state.
 */
class FoxPlayPaymentCreditCardFragment : Fragment() {
    
    /**
     * View references stay null until onViewCreated binds them, so every use goes through a safe
     * call.
     */
    private var titleLabel : TextView? = null
    private var descLabel : TextView? = null
    private var termsImage : ImageView? = null
    private var termsLabel : TextView? = null
    private var paymentButton : Button? = null

    private var popupLayout : ConstraintLayout? = null
    private var popupCloseBtn : ImageView? = null
    private var popupWebView : WebView? = null
    
    /**
     * The consent flag. It changes only through setTermsIsOn, which keeps the checkbox image in
     * step, and handlePaymentTapped refuses to start a payment while it is false.
     */
    private var termsIsOn : Boolean = false

    /**
     * Holds the payment URL from the latest successful start response.
     */
    private var redirectURL : String? = null

    /**
     * Becomes true only in onPageFinished after a load with no main-frame error. While it is
     * false, showPopup reloads the page on every open.
     */
    private var isPopupLoaded : Boolean = false

    /**
     * Reset at each page start and set by main-frame errors, so it describes only the current load
     * when onPageFinished reads it.
     */
    private var popupLoadFailed : Boolean = false

    /**
     * Created in onActivityResult. The success, error and failure paths of checkPayment cancel it
     * and set it to null, and so does onDestroy.
     */
    private var timer : Timer? = null
    /**
     * Progress dialog shown while a start or check request is in flight.
     */
    private var viewDialog : FoxPlayViewDialog? = null

    /**
     * Maps the consent state to the selected or deselected checkbox image.
     */
    private fun getDrawableCheckbox(isOn: Boolean) : Int
    {
        return if (isOn) R.drawable.fp_profile_notification_select else R.drawable.fp_profile_notification_deselect
    }

    private fun setTermsIsOn(isOn: Boolean) {
        
        termsIsOn = isOn

        termsImage?.setImageResource(getDrawableCheckbox(isOn))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The analytics hit is skipped when the fragment has no context.
        context?.let{GemiusUtils.shared().hitEvent(it, GemiusUtils.foxID)}

        // The cast throws ClassCastException if the host activity is not an AppCompatActivity.
        viewDialog = FoxPlayViewDialog(activity as AppCompatActivity)

        titleLabel = view.findViewById(R.id.fpPaymentCCTitleLabel)
        descLabel = view.findViewById(R.id.fpPaymentCCDescLabel)
        termsImage = view.findViewById(R.id.fpPaymentCCTermsImage)
        termsLabel = view.findViewById(R.id.fpPaymentCCTermsLabel)
        paymentButton = view.findViewById(R.id.fpPaymentCCPaymentBtn)

        popupLayout = view.findViewById(R.id.fpPaymentCCPopupLayout)
        popupCloseBtn = view.findViewById(R.id.fpPaymentCCPopupLayoutClose)
        popupWebView = view.findViewById(R.id.fpPaymentCCPopupLayoutWebview)


        // The popup starts hidden; only showPopup makes it visible.
        popupLayout?.visibility = View.GONE

        val customFont = Typeface.createFromAsset(activity?.assets, "fonts/SairaSemiCondensed-Light.ttf")
        val customFontBold = Typeface.createFromAsset(activity?.assets, "fonts/SairaSemiCondensed-Bold.ttf")

        titleLabel?.typeface = customFontBold
        descLabel?.typeface = customFont

        // Consent starts unticked each time the view is created, so it is never carried over from
        // an earlier view.
        setTermsIsOn(false)
        termsImage?.setOnClickListener { handleTermsToogle() }

        prepareTermsLabel()

        paymentButton?.typeface = customFontBold
        paymentButton?.setOnClickListener { handlePaymentTapped() }
        
        popupCloseBtn?.setOnClickListener { handlePopupCloseTapped() }

        // JavaScript and built-in zoom are enabled for the popup page only.
        val webSettings = popupWebView?.settings

        webSettings?.apply {
            javaScriptEnabled = true
            builtInZoomControls = true
        }


        popupWebView?.webViewClient = object : WebViewClient() {
            // Loads every navigated URL in this same WebView and returns true, so links clicked
            // inside the popup stay in the popup.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                view?.loadUrl(url)
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

                // Set only when the page loaded without a main-frame error. Once set, showPopup
                // stops reloading, so reopening the popup shows the page already loaded.
                isPopupLoaded = !popupLoadFailed

                println("onPageFinished: ${url}")
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)

                // Clears any earlier failure so that a new load is judged only by its own errors.
                popupLoadFailed = false

                println("onPageStarted")

            }

            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)

                // Only main-frame failures count, so a failed image or script does not stop the
                // page from being marked as loaded.
                if (request?.isForMainFrame == true) {
                    popupLoadFailed = true
                }

                println("onReceivedError")
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {

                // Leave SSL errors to the platform, which cancels the load
                super.onReceivedSslError(view, handler, error)

            }
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.foxplay_payment_credit_card, container, false)
    }


    /**
     * The request code is not checked, so any RESULT_OK result triggers a check. The only
     * startActivityForResult here uses code 1.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK){

            viewDialog?.showDialog()

            // schedule(task, 1000) runs checkPayment once, after one second, on the Timer's own
            // thread rather than the main thread. A new Timer replaces any earlier reference.
            timer = Timer()
            timer?.schedule(object: TimerTask() {
                override fun run() {
                    checkPayment()
                }
            }, 1000)
        }
    }

    /**
     * Hides the dialog and cancels the timer so that a check still waiting to run is dropped once
     * the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()

        viewDialog?.hideDialog()
        viewDialog = null

        timer?.cancel()
        timer?.purge()
        timer = null
    }

    /**
     * Builds the label from four segments appended in order. Each segment records start as the
     * current length, appends its text and covers start to start + length with its spans. For
     * example, the first text is 24 characters, so it spans 0 to 24, and " ve " spans 24 to 28.
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps later appends from growing earlier spans.
     */
    private fun prepareTermsLabel() {

        val customFont = Typeface.createFromAsset(activity?.assets, "fonts/SairaSemiCondensed-Light.ttf")
        val customFontBold = Typeface.createFromAsset(activity?.assets, "fonts/SairaSemiCondensed-Bold.ttf")

        val spanBuilder = SpannableStringBuilder()

        var spanText = "Ön Bilgilendirme formunu"
        var spanTypeFont = CustomTypefaceSpan("", customFontBold)
        val spanUnderLine = UnderlineSpan()
        // Tapping the first bold, underlined segment opens the in-page popup.
        val spanClick = object : ClickableSpan() {
            override fun onClick(widget: View) {
                showPopup()
            }

        }
        val spanForeColor = ForegroundColorSpan(Color.WHITE)

        var start = spanBuilder.length
        spanBuilder.append(spanText)

        val spansFirstPart = arrayOf(
            spanTypeFont,
            spanUnderLine,
            spanClick,
            spanForeColor
        )

        for (spanObj in spansFirstPart){
            spanBuilder.setSpan(spanObj, start, start + spanText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }


        spanText = " ve "
        spanTypeFont = CustomTypefaceSpan("", customFont)

        start = spanBuilder.length
        spanBuilder.append(spanText)

        val spansSectionPart = arrayOf(
            spanTypeFont,
            ForegroundColorSpan(Color.WHITE)
        )

        for (spanObj in spansSectionPart ){
            spanBuilder.setSpan(spanObj, start, start + spanText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        
        spanText = "Mesafeli Satış Sözleşmesini"
        spanTypeFont = CustomTypefaceSpan("", customFontBold)

        // Tapping the second bold, underlined segment opens a separate web activity. The URL is
        // built from Constant.FP_BASE_URL.
        val spanClickRules = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val webViewIntent = Intent(activity,  FoxPlayWebViewActivity::class.java)
                var webURL = Constant.FP_BASE_URL + "sayfalar/mesafeli-satis-sozlesmesi?source=mobile"

                webViewIntent.putExtra("WEB_URL", webURL)

                startActivity(webViewIntent)
            }

        }

        start = spanBuilder.length
        spanBuilder.append(spanText)

        val spansLastPart = arrayOf(
            spanTypeFont,
            UnderlineSpan(),
            spanClickRules,
            ForegroundColorSpan(Color.WHITE)
        )

        for (spanObj in spansLastPart){
            spanBuilder.setSpan(spanObj, start, start + spanText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        spanText = " okudum, onaylıyorum."
        spanTypeFont = CustomTypefaceSpan("", customFont)

        start = spanBuilder.length
        spanBuilder.append(spanText)

        val spansFinalPart = arrayOf(
            spanTypeFont,
            ForegroundColorSpan(Color.WHITE)
        )

        for (spanObj in spansFinalPart ){
            spanBuilder.setSpan(spanObj, start, start + spanText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        
        // ClickableSpan gets no taps unless the TextView uses LinkMovementMethod.
        termsLabel?.movementMethod = LinkMovementMethod.getInstance()
        termsLabel?.text = spanBuilder
    }
    
    
    /**
     * Shows the popup each time it is called but loads the page only while isPopupLoaded is false.
     * After a failed load the next open tries again.
     */
    private fun showPopup(){
        popupLayout?.visibility = View.VISIBLE

        if (!isPopupLoaded){

            val popupURL =  Constant.FP_BASE_URL + "sayfalar/on-bilgilendirme-formu?source=mobile"
            popupWebView?.loadUrl(popupURL)
        }
    }

    /**
     * Only hides the popup. The WebView keeps its page, so reopening it shows the page without a
     * reload.
     */
    private fun handlePopupCloseTapped(){
        popupLayout?.visibility = View.GONE
    }

    private fun handleTermsToogle(){
        setTermsIsOn(!termsIsOn)
    }

    /**
     * Refuses with an alert until consent is ticked. It then shows the dialog and starts the
     * payment, sending an empty string when there is no token.
     */
    private fun handlePaymentTapped(){

        if (!termsIsOn){

            activity!!.alert("Lütfen Ön Bilgilendirme formunu ve Mesafeli Satış Sözleşmesini onaylayın!", "") {
                yesButton { }
            }.show()

            return
        }

        viewDialog?.showDialog()

        val router = APIService.client.create(APIRouter::class.java)
        router.paymentCreditCard(FoxPlay.instance.token ?: "").enqueue(object: Callback<FPPaymentCreditCardStartResponse> {

            override fun onResponse(call: Call<FPPaymentCreditCardStartResponse>, response: Response<FPPaymentCreditCardStartResponse>) {
                // If the fragment was detached while the request was running, the callback returns
                // before it touches the dialog or starts an activity.
                if (!isAdded) return
                viewDialog?.hideDialog()

                val paymentURL = response.body()?.payment_url
                // When the body or its payment_url is null, the only effect is that the dialog is
                // hidden.
                if (paymentURL != null){

                    redirectURL = paymentURL

                    val paymentWebViewIntent = Intent(activity, FoxPlayPaymentWebViewActivity::class.java)

                    paymentWebViewIntent.putExtra("PAYMENT_URL", paymentURL)

                    // The result comes back to onActivityResult, which starts the delayed payment
                    // check.
                    startActivityForResult(paymentWebViewIntent, 1)
                }
            }

            override fun onFailure(call: Call<FPPaymentCreditCardStartResponse>, t: Throwable) {
                viewDialog?.hideDialog()

                activity?.alert("Beklenmeyen bir hata oluştu. Lütfen tekrar deneyiniz!", "") {
                    yesButton { }
                }?.show()
            }
        })
    }

    /**
     * Runs once per timer firing. A response with code 200 is a success; a non-empty errorDesc is
     * a failure with a message. A network failure only clears the dialog and timer.
     */
    private fun checkPayment(){

        println("CHECK_PAYMENT")
        val router = APIService.client.create(APIRouter::class.java)
        router.paymentCreditCardCheck(FoxPlay.instance.token ?: "").enqueue(object: Callback<FPPaymentMobileCheckResponse>{
            override fun onResponse(call: Call<FPPaymentMobileCheckResponse>, response: retrofit2.Response<FPPaymentMobileCheckResponse>) {
                val resCode = response.body()?.code

                val errorDesc = response.body()?.errorDesc
                // Success hides the dialog and stops the timer before it touches user state or
                // opens the success screen.
                if (resCode == 200){
                    viewDialog?.hideDialog()

                    timer?.cancel()
                    timer?.purge()
                    timer = null

                    // Writes the returned membership into the shared user object; nothing changes
                    // if there is no user.
                    FoxPlay.instance.user?.membership = response.body()?.membership

                    val paymentSuccessIntent = Intent(activity, FoxPlayPaymentSuccessActivity::class.java)

                    startActivity(paymentSuccessIntent)
                }
                else if (errorDesc != null && errorDesc.isNotEmpty()){

                    viewDialog?.hideDialog()

                    timer?.cancel()
                    timer?.purge()
                    timer = null

                    // The shown message is the piece after the first '#': "a#b#c" shows "b"; a text
                    // without '#' shows as it is.
                    val errorCode = errorDesc.split("#")
                    activity?.alert(errorCode.getOrElse(1) { errorDesc }, "") {
                        yesButton { }
                    }?.show()
                }
            }

            // A transport failure hides the dialog and stops the timer without showing any
            // message.
            override fun onFailure(call: Call<FPPaymentMobileCheckResponse>, t: Throwable) {
                viewDialog?.hideDialog()

                timer?.cancel()
                timer?.purge()
                timer = null
            }

        })
    }
}
