/*
 * Runs a pay-by-phone flow in a fragment, from a phone-number form to a timed wait for SMS
 * approval. The form needs ten digits and a ticked terms box, then sends the number to
 * paymentMobileStart. A non-empty smsCid from that reply triggers its setter, which hides the form
 * and starts a five-minute countdown. Each countdown tick calls checkCode, which polls
 * paymentMobileCheck with the same smsCid until a 200 code opens the success screen, an error text
 * shows an alert, or time runs out. A link in the terms label opens an in-page WebView popup that
 * keeps its page once it loads without error.
 */
package com.miderix.android.foxplay

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.net.http.SslError
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.miderix.android.CustomTypefaceSpan
import com.miderix.android.Models.FoxPlay
import com.miderix.android.R
import com.miderix.android.Services.APIRouter
import com.miderix.android.Services.APIService
import com.miderix.android.Services.Response.FPPaymentMobileCheckResponse
import com.miderix.android.Services.Response.FPPaymentMobileStartResponse
import com.miderix.android.Utilities.Constant
import com.miderix.android.Utilities.GemiusUtils
import com.miderix.android.Utilities.MaskWatcher

import org.jetbrains.anko.support.v4.alert

import org.jetbrains.anko.yesButton

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FoxPlayPaymentMobileFragment : Fragment() {

  private var phoneSendLayout: LinearLayout? = null
  private var phoneTF : EditText? = null
  private var termsImage:ImageView? = null
  private var termsLabel : TextView? = null
  private var sendButton: Button? = null
  private var infoLabel : TextView? = null

  private var popupLayout : ConstraintLayout? = null
  private var popupCloseBtn: ImageView? = null
  private var popupWebView: WebView? = null

  private var countdownLayout: LinearLayout? = null
  private var cdProgressBar: ProgressBar? = null
  private var cdProgressLabel: TextView? = null
  private var cdInfoLabel : TextView? = null

  /**
   * The setter keeps the checkbox image in step with the value. The field initializer does not run
   * it, so setupFormViews assigns false once to draw the unchecked image.
   */
  private var termsIsOn:Boolean = false
    set(value) {
      field = value
      termsImage?.setImageResource(getDrawableCheckbox(value))
    }

  /**
   * Set only when a page finishes without a main-frame error, so the form URL is loaded until it succeeds and later popups
   * reuse the page.
   */
  private var isPopupLoaded = false
  /**
   * onReceivedError sets this for main-frame failures and each onPageStarted clears it, so
   * onPageFinished can tell whether the page that just finished really loaded.
   */
  private var popupLoadFailed = false
  /**
   * Assigning any non-empty value starts a fresh countdown and polling through startCheck, even
   * when it equals the previous value; an empty value leaves the screen as it is. The same value
   * is sent with every check request.
   */
  private var smsCid:String = ""
    set(value) {
      field = value
      if (value.isNotEmpty()) {
        startCheck()
      }
    }

  private var viewDialog:FoxPlayViewDialog? = null
  private var timer:CountDownTimer? = null
  /**
   * Several check requests, one per second, can be in flight at once, and more than one may return
   * code 200; this flag stops a second success screen. startCheck clears it for each new session.
   */
  private var isSuccessShown = false

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    context?.let {
      GemiusUtils.shared().hitEvent(it, GemiusUtils.foxID)
    }

    // Both setups look up views through view, which exists once onCreateView has returned.
    setupFormViews()
    setupCountdownViews()

    // Only the form shows until a send succeeds and smsCid is set.
    countdownLayout?.visibility = View.GONE
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.foxplay_payment_mobile, container, false)
  }

  override fun onDestroy() {
    super.onDestroy()

    viewDialog?.hideDialog()
    viewDialog = null

    // Cancelling stops further ticks, so no check requests start after the fragment is destroyed.
    timer?.cancel()
    timer = null
  }

  private fun setupFormViews() {
    viewDialog = FoxPlayViewDialog(activity as AppCompatActivity)

    phoneSendLayout = view?.findViewById(R.id.fpPaymentPhoneSendLayout)
    phoneTF = view?.findViewById(R.id.fpPaymentPhoneTF)
    termsImage = view?.findViewById(R.id.fpPaymentPhoneCheckImage)
    termsLabel = view?.findViewById(R.id.fpPaymentPhoneTermsLabel)
    sendButton = view?.findViewById(R.id.fpPaymentSendSmsBtn)
    infoLabel = view?.findViewById(R.id.fpPaymentSendInfoLabel)
    popupLayout = view?.findViewById(R.id.fpPaymentMobilePopupLayout)
    popupCloseBtn = view?.findViewById(R.id.fpPaymentMobilePopupLayoutClose)
    popupWebView = view?.findViewById(R.id.fpPaymentMobilePopupLayoutWebview)

    popupLayout?.visibility = View.GONE

    val lightFont = Typeface.createFromAsset(activity?.assets, "fonts/SairaSemiCondensed-Light.ttf")
    val boldFont = Typeface.createFromAsset(activity?.assets, "fonts/SairaSemiCondensed-Bold.ttf")

    phoneTF?.typeface = lightFont
    sendButton?.typeface = boldFont
    infoLabel?.typeface = lightFont

    // Spaces are inserted as the user types; handleSendSmsTapped removes them again before
    // checking the length.
    phoneTF?.addTextChangedListener(MaskWatcher("### ### ## ##"))

    termsIsOn = false
    termsImage?.setOnClickListener(object:View.OnClickListener {
      override fun onClick(v: View?) {
        handleTermsToogle()
      }
    })

    prepareTermsLabel()

    sendButton?.setOnClickListener(object:View.OnClickListener {
      override fun onClick(v: View?) {
        handleSendSmsTapped()
      }
    })

    popupCloseBtn?.setOnClickListener(object:View.OnClickListener {
      override fun onClick(v: View?) {
        handlePopupCloseTapped()
      }
    })

    var settings: WebSettings? = null
    popupWebView?.settings?.let { it1 ->
      settings = it1
    }
    settings?.javaScriptEnabled = true
    settings?.builtInZoomControls = true

    popupWebView?.webViewClient = object : WebViewClient() {
      // Every link is loaded in the same WebView and true is returned, so navigation stays inside
      // the popup.
      override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        view?.loadUrl(url)
        return true
      }

      override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        println("onPageFinished: $url")
        // For example, a main-frame error followed by the finish event leaves isPopupLoaded false,
        // so the next showPopup loads the form URL again.
        isPopupLoaded = !popupLoadFailed
      }

      override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        popupLoadFailed = false
        println("onPageStarted")
      }

      override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
      ) {
        super.onReceivedError(view, request, error)
        // Sub-resource failures, such as a missing image, are ignored, so only the page itself can
        // mark the load as failed.
        if (request?.isForMainFrame == true) {
          popupLoadFailed = true
        }
        println("onReceivedError")
      }

      override fun onReceivedSslError(
        view: WebView?,
        handler: SslErrorHandler?,
        error: SslError?
      ) {
        // Certificate errors are handled by the platform, which cancels the load
        super.onReceivedSslError(view, handler, error)
      }
    }
  }

  private fun setupCountdownViews() {
    countdownLayout = view?.findViewById(R.id.fpPaymentPhoneCountdownLayout)
    cdProgressBar = view?.findViewById(R.id.fpPaymentPhoneCdProgressBar)
    cdProgressLabel = view?.findViewById(R.id.fpPaymentPhoneCdProgressLabel)
    cdInfoLabel = view?.findViewById(R.id.fpPaymentPhoneCdInfoLabel)
  }

  private fun prepareTermsLabel() {
    val lightFont = Typeface.createFromAsset(activity?.assets, "fonts/SairaSemiCondensed-Light.ttf")
    val boldFont = Typeface.createFromAsset(activity?.assets, "fonts/SairaSemiCondensed-Bold.ttf")

    val builder = SpannableStringBuilder()

    val span1 = "Ön Bilgilendirme formunu"
    val span1Attr = arrayOf(
      CustomTypefaceSpan("", boldFont),
      UnderlineSpan(),
      object:ClickableSpan() {
        override fun onClick(p0: View) {
          // The first link opens the in-page popup rather than a new screen.
          showPopup()
        }
      },
      ForegroundColorSpan(Color.WHITE)
    )
    var start = builder.length
    builder.append(span1)
    // Each span covers exactly the text appended since start. SPAN_EXCLUSIVE_EXCLUSIVE stops it
    // from growing onto the next segment appended right after.
    for (sc in span1Attr) {
      builder.setSpan(sc, start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    val span2 = " ve "
    val span2Attr = arrayOf(CustomTypefaceSpan("", lightFont), ForegroundColorSpan(Color.WHITE))
    start = builder.length
    builder.append(span2)
    for (sc in span2Attr) {
      builder.setSpan(sc, start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    val span3 = "Mesafeli Satış Sözleşmesini"
    val span3Attr = arrayOf(
      CustomTypefaceSpan("", boldFont),
      UnderlineSpan(),
      object:ClickableSpan() {
        override fun onClick(p0: View) {
          // The second link opens FoxPlayWebViewActivity and passes the page address under the
          // "WEB_URL" extra.
          val intent = Intent(activity, FoxPlayWebViewActivity::class.java)
          intent.putExtra("WEB_URL", Constant.FP_BASE_URL + "sayfalar/mesafeli-satis-sozlesmesi?source=mobile")
          startActivity(intent)
        }
      },
      ForegroundColorSpan(Color.WHITE)
    )
    start = builder.length
    builder.append(span3)
    for (sc in span3Attr) {
      builder.setSpan(sc, start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    val span4 = " okudum, onaylıyorum."
    val span4Attr = arrayOf(CustomTypefaceSpan("", lightFont), ForegroundColorSpan(Color.WHITE))
    start = builder.length
    builder.append(span4)
    for (sc in span4Attr) {
      builder.setSpan(sc, start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    // Without LinkMovementMethod the ClickableSpans are drawn but do not receive taps.
    termsLabel?.movementMethod = LinkMovementMethod.getInstance()
    termsLabel?.setText(builder)
  }

  private fun hideKeyboard() {
    val imm = this.activity?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager

    imm.hideSoftInputFromWindow(this.view?.windowToken, 0)
  }

  private fun handleTermsToogle() {
    termsIsOn = !termsIsOn
  }

  private fun showPopup() {
    popupLayout?.visibility = View.VISIBLE

    // Once a load finishes without a main-frame error, the WebView keeps its page, so reopening
    // the popup shows it without another request.
    if (!isPopupLoaded) {
      val url = Constant.FP_BASE_URL + "sayfalar/on-bilgilendirme-formu?source=mobile"
      popupWebView?.loadUrl(url)
    }
  }

  private fun handlePopupCloseTapped() {
    // This only hides the layout; the WebView and its loaded page stay, which showPopup relies on.
    popupLayout?.visibility = View.GONE
  }

  private fun handleSendSmsTapped() {
    hideKeyboard()
    // Resetting the background first clears a warning left by an earlier invalid try.
    phoneTF?.setBackgroundResource(R.drawable.foxplay_edittext_roundcorner)

    // Example: "123 456 78 90" becomes "1234567890", which passes the 10-digit check and is sent
    // as "901234567890".
    val phone = phoneTF?.text.toString().replace(" ", "")
    if (phone.length != 10) {
      phoneTF?.setBackgroundResource(R.drawable.foxplay_edittext_roundcorner_warning)
    }
    else {
      if (!termsIsOn) {
        alert("Lütfen Ön Bilgilendirme formunu ve Mesafeli Satış Sözleşmesini onaylayın!", "") {
          yesButton {  }
        }.show()
      }
      else {
        viewDialog?.showDialog()

        val router = APIService.getClient().create(APIRouter::class.java)
        router.paymentMobileStart(FoxPlay.instance.token ?: "", "90" + phone).enqueue(object : Callback<FPPaymentMobileStartResponse> {
          override fun onResponse(call: Call<FPPaymentMobileStartResponse>, response: Response<FPPaymentMobileStartResponse>) {
            // The reply can arrive after the fragment is detached. Returning early avoids alerts
            // and view changes on a fragment with no activity.
            if (!isAdded) return
            viewDialog?.hideDialog()
            if (response.isSuccessful) {
              // Only a successful HTTP reply whose body code is 200 sets smsCid. If smsCid is
              // missing, it becomes "", and since the setter ignores empty values, nothing further
              // happens.
              if (response.body()?.code == 200) {
                smsCid = response.body()?.smsCid ?: ""
                println("SMS: $smsCid")
                return
              }
            }

            // Every other reply falls through to here. With no error text, the dialog is hidden
            // and no message appears.
            val errorDesc = response.body()?.errorDesc
            if (!errorDesc.isNullOrEmpty()) {
              val errors = errorDesc.split("#")
              // Shows only the second "#"-separated field, so "E12#Invalid number" shows "Invalid
              // number"; a text without '#' shows as it is.
              val error = errors.getOrElse(1) { errorDesc }
              alert(error, "") {
                yesButton {  }
              }.show()
            }
          }

          override fun onFailure(call: Call<FPPaymentMobileStartResponse>, t: Throwable) {
            if (!isAdded) return
            viewDialog?.hideDialog()
            val builder = alert("Beklenmeyen bir hata oluştu. Lütfen tekrar deneyiniz!", "") {
              yesButton {  }
            }
            // The alert is not cancelable, so only its button dismisses it.
            builder.isCancelable = false
            builder.show()
          }
        })
      }
    }
  }

  private fun startCheck() {
    // The form is swapped for the countdown view; onFinish and a check error are the two paths
    // that swap them back.
    phoneSendLayout?.visibility = View.GONE
    countdownLayout?.visibility = View.VISIBLE

    // Cancelling any earlier timer keeps only one countdown polling when startCheck runs again.
    timer?.cancel()
    timer = null
    isSuccessShown = false

    val lightFont = Typeface.createFromAsset(activity?.assets, "fonts/SairaSemiCondensed-Light.ttf")
    val boldFont = Typeface.createFromAsset(activity?.assets, "fonts/SairaSemiCondensed-Bold.ttf")

    val builder = SpannableStringBuilder()

    val span1 = "Onay mesajı telefonunuza gönderilmiştir."
    // AbsoluteSizeSpan takes pixels, so 24 is scaled by scaledDensity; with a scaledDensity of 2.0
    // the text is 48 px.
    val span1Attr = arrayOf(
      CustomTypefaceSpan("", lightFont),
      AbsoluteSizeSpan(
        (24 * resources.displayMetrics.scaledDensity).toInt()
      ),
      ForegroundColorSpan(Color.WHITE)
    )
    var start = builder.length
    builder.append(span1)
    for (sc in span1Attr) {
      builder.setSpan(sc, start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    val span2 = "\n\nTelefonunuza gelen SMS's EVET yazıp cevaplayarak işleme onay verdiğiniz taktirde ödemeniz faturalı veya faturasız hesabınıza yansıtılır."
    val span2Attr = arrayOf(CustomTypefaceSpan("", lightFont), ForegroundColorSpan(Color.WHITE))
    start = builder.length
    builder.append(span2)
    for (sc in span2Attr) {
      builder.setSpan(sc, start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    val span3 = "\n\nİşleminiz halen devam etmektedir.\nLütfen bu ekranı kapatmayınız!"
    val span3Attr = arrayOf(CustomTypefaceSpan("", boldFont), ForegroundColorSpan(Color.RED))
    start = builder.length
    builder.append(span3)
    for (sc in span3Attr) {
      builder.setSpan(sc, start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    cdInfoLabel?.setText(builder)

    // The timer runs 300000 ms with a tick every 1000 ms, so it sends up to one check request per
    // second for five minutes.
    timer = object : CountDownTimer(300000, 1000) {
      override fun onTick(p0: Long) {
        // count is the whole seconds left and countdown the seconds elapsed. For example, p0 =
        // 240500 gives count 240, countdown 60 and a progress of 20 percent, so the bar fills as
        // time runs out.
        val count = (p0 / 1000).toInt()
        val countdown = 300 - count
        val percent = ((countdown / 300.0) * 100).toInt()
        cdProgressBar?.progress = percent

        val builder = SpannableStringBuilder()

        val s1 = count.toString()
        val s1Attr = arrayOf(CustomTypefaceSpan("", boldFont), ForegroundColorSpan(Color.WHITE))
        var start = builder.length
        builder.append(s1)
        for (sc in s1Attr) {
          builder.setSpan(sc, start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        val s2 = "\nSANİYE"
        val s2Attr = arrayOf(
          CustomTypefaceSpan("", lightFont),
          AbsoluteSizeSpan(
            (12 * resources.displayMetrics.scaledDensity).toInt()
          ),
          ForegroundColorSpan(Color.WHITE)
        )
        start = builder.length
        builder.append(s2)
        for (sc in s2Attr) {
          builder.setSpan(sc, start, builder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        cdProgressLabel?.setText(builder)
        // Polling is tied to the tick, so stopping the timer also stops the checks.
        checkCode()
      }

      override fun onFinish() {
        // The alert can only be closed with its button, which brings the form back so the user can
        // send again.
        timer = null
        val builder = alert("İşlemi tamamlamak için size ayrılan süre doldu. Lütfen tekrar deneyiniz", "") {
          yesButton {
            phoneSendLayout?.visibility = View.VISIBLE
            countdownLayout?.visibility = View.GONE
          }
        }
        builder.isCancelable = false
        builder.show()
      }
    }.start()
  }

  /**
   * Called from each tick, it sends the current token and smsCid and acts on the body code
   * whatever the HTTP status.
   */
  fun checkCode() {
    val router = APIService.getClient().create(APIRouter::class.java)
    router.paymentMobileCheck(FoxPlay.instance.token?: "", smsCid).enqueue(object : Callback<FPPaymentMobileCheckResponse> {
      override fun onResponse(call: Call<FPPaymentMobileCheckResponse>, response: Response<FPPaymentMobileCheckResponse>) {
        if (response.body()?.code == 200) {
          // This check comes before the timer is stopped, so a duplicate 200 reply does nothing.
          if (isSuccessShown) return
          isSuccessShown = true
          timer?.cancel()
          timer = null

          // Membership is stored before the isAdded check, so the user model is updated even if
          // the fragment is already detached.
          FoxPlay.instance.user?.membership = response.body()?.membership
          if (!isAdded) return
          val intent = Intent(activity, FoxPlayPaymentSuccessActivity::class.java)
          startActivity(intent)
        }
        else {
          val errorDesc = response.body()?.errorDesc
          // A reply with no error text leaves the timer running, so polling goes on at the next
          // tick; a reply with error text ends the session.
          if (!errorDesc.isNullOrEmpty()) {
            timer?.cancel()
            timer = null
            if (!isAdded) return

            val errors = errorDesc.split("#")
            // This uses the same "#" split as the send error: the second field if there is one,
            // otherwise the whole text.
            val error = errors.getOrElse(1) { errorDesc }
            val builder = alert(error, "") {
              yesButton {
                phoneSendLayout?.visibility = View.VISIBLE
                countdownLayout?.visibility = View.GONE
              }
            }
            builder.isCancelable = false
            builder.show()
          }
        }
      }

      override fun onFailure(call: Call<FPPaymentMobileCheckResponse>, t: Throwable) {
        // Ignored; the countdown checks again on its next tick
      }
    })
  }

  /**
   * Maps the terms state to the selected or deselected drawable shown in termsImage.
   */
  private fun getDrawableCheckbox(value:Boolean):Int {
    return if (value) {
      R.drawable.fp_profile_notification_select
    }
    else {
      R.drawable.fp_profile_notification_deselect
    }
  }
}
