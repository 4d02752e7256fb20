/*
 * Shows the signed-in user's subscription details on a profile screen and lets the user either
 * cancel the subscription or open the payment flow. The fragment lifecycle calls onCreateView
 * first to inflate the layout, then onViewCreated, which looks up the views, sets fonts and click
 * handlers, and reads the membership on FoxPlay.instance.user to choose between an info panel with
 * cancel controls and a payment panel. The two prepareInfo methods build the info text from styled
 * spans, one for card memberships and one for mobile ones, chosen by membership type. A cancel tap
 * sends an asynchronous request to the endpoint for that type and shows viewDialog while it runs.
 * On a success code it marks the shared membership as canceled, so a later onViewCreated takes the
 * canceled branch.
 */
package com.miderix.android.foxplay

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.miderix.android.CustomTypefaceSpan
import com.miderix.android.Models.FPMembership
import com.miderix.android.Models.FoxPlay
import com.miderix.android.R
import com.miderix.android.Services.APIRouter
import com.miderix.android.Services.APIService
import com.miderix.android.Services.Response.FPPaymentMobileCheckResponse
import com.miderix.android.Utilities.GemiusUtils

import java.text.SimpleDateFormat
import java.util.Calendar

import org.jetbrains.anko.withAlpha

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FoxPlayProfileMembershipFragment:
    Fragment()
{
    // MARK: - Properties
    
    private var cancelButton:
        Button? = null
    
    /**
     * Shown in place of the cancel button once the membership is canceled; it holds either the end
     * date notice or the generic request-received notice.
     */
    private var cancelLabel:
        TextView? = null
    
    /**
     * Receives the multi-line styled summary built by prepareInfoCreditCard or prepareInfoMobile.
     * It is hidden when the user has no membership.
     */
    private var infoTextView:
        TextView? = null
    
    /**
     * Starts the payment flow. It uses the same bold face as the payment title.
     */
    private var paymentButton:
        Button? = null
    
    /**
     * Container for the payment title and button. It is shown only when the user has no membership
     * and hidden otherwise.
     */
    private var paymentLayout:
        LinearLayout? = null
    
    /**
     * Progress dialog shown during cancel requests. It is created in onViewCreated and set to null
     * in onDestroy, so a network callback that arrives after destruction finds null and its
     * hideDialog call does nothing.
     */
    private var viewDialog:
        FoxPlayViewDialog? = null
    
    // MARK: - Overriden Functions
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view references below come from the view passed in, so they are valid only after
        // onCreateView has returned the inflated layout.
        super.onViewCreated(view, savedInstanceState)
    
        // The hit event is sent only while the fragment has a context. When it is detached, the
        // call is skipped instead of failing.
        context?.let {
            GemiusUtils.shared().hitEvent(it, GemiusUtils.foxID)
        }
    
        // Requires the host to be an AppCompatActivity. The cast throws if the host is another
        // type or if the fragment has no activity.
        viewDialog = FoxPlayViewDialog(activity as AppCompatActivity)
    
        cancelLabel = view.findViewById(R.id.fpMembershipCancelLabel)
        infoTextView = view.findViewById(R.id.fpMembershipInfoLabel)
        cancelButton = view.findViewById(R.id.fpMembershipCancelBtn)
        paymentLayout = view.findViewById(R.id.fpMembershipPaymentLayout)
        paymentButton = view.findViewById(R.id.fpMembershipPaymentBtn)
        
        // requireView() returns the same view as the parameter at this point, so this lookup
        // cannot fail for lack of a view.
        val paymentTitleLabel = requireView().findViewById<TextView>(R.id.fpMembershipPaymentTitleLabel)
    
        paymentTitleLabel.typeface = Typeface.createFromAsset(this.activity?.assets, "fonts/SairaSemiCondensed-Bold.ttf")
        paymentButton?.typeface = Typeface.createFromAsset(this.activity?.assets, "fonts/SairaSemiCondensed-Bold.ttf")
        
        cancelButton?.setOnClickListener { handleCancelTapped() }
        paymentButton?.setOnClickListener { handlePaymentTapped() }
        
        // Branches on whether a membership exists. A present membership hides the payment panel
        // and fills the info panel, and a null user or membership falls through to the run block,
        // which shows only the payment panel.
        FoxPlay.instance.user?.membership?.let {

            paymentLayout?.visibility = View.GONE
    
            // Type 0 is handled as a credit card membership and every other value as mobile.
            // handleCancelTapped uses the same test to pick the cancel endpoint.
            if (it.type == 0) {
                prepareInfoCreditCard(it)
            } else {
                prepareInfoMobile(it)
            }
    
            // isCanceled equal to 1 means a cancel is already pending, so the label replaces the
            // button and the user cannot cancel again. Any other value shows the button.
            if (it.isCanceled == 1) {
                cancelButton?.visibility = View.GONE
                cancelLabel?.visibility = View.VISIBLE

                it.endTime?.let {
                    // Parses the stored yyyy-MM-dd end date and shows it as day/month/year without
                    // zero padding. Calendar months start at 0, so a stored month 03 gives index
                    // 2, printed as 3. Text that does not match the pattern makes parse throw
                    // ParseException, which is not caught here.
                    val format = SimpleDateFormat("yyyy-MM-dd")
                    val date = format.parse(it)
                    val calendar = Calendar.getInstance()
                    calendar.time = date
                    
                    val endtime = "" +
                            calendar.get(Calendar.DAY_OF_MONTH) + "/" +
                            (calendar.get(Calendar.MONTH) + 1) + "/" +
                            calendar.get(Calendar.YEAR)
                    
                    cancelLabel?.text = "Aboneliğiniz $endtime tarihinde sonlandırılacaktır."
                } ?: run {
                    cancelLabel?.text = "Abonelik iptal isteğiniz işleme alınmıştır."
                }
            } else {
                cancelButton?.visibility = View.VISIBLE
                cancelLabel?.visibility = View.GONE
            }
        } ?: run {
            cancelLabel?.visibility = View.GONE
            infoTextView?.visibility = View.GONE
            cancelButton?.visibility = View.GONE
            paymentLayout?.visibility = View.VISIBLE
        }
        
        // Builds the two-line payment title. The first line uses the Regular face and the second
        // the Light face, and each span covers only its own segment.
        run {
    
            // Payment title
    
            val paymentTitleText = SpannableStringBuilder()
    
            val dramaFilm = SpannableString("Dizi/Film keyfin bölünmesin.")
            val dramaFilmSpans: Array<Any> = arrayOf(
                    CustomTypefaceSpan("", Typeface.createFromAsset(this.activity?.assets, "fonts/SairaSemiCondensed-Regular.ttf"))
            )
    
            // Each span covers its segment from 0 to its full length with
            // SPAN_EXCLUSIVE_EXCLUSIVE. Text appended later next to it does not inherit the style,
            // so the second line keeps its own face.
            for (i in dramaFilmSpans.indices)
                dramaFilm.setSpan(dramaFilmSpans[i], 0, dramaFilm.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    
            paymentTitleText.append(dramaFilm)
    
            val entertainment = SpannableString("\nKesintisiz eğlence burada!")
            val entertainmentSpans: Array<Any> = arrayOf(
                    CustomTypefaceSpan("", Typeface.createFromAsset(this.activity?.assets, "fonts/SairaSemiCondensed-Light.ttf"))
            )
    
            for (i in entertainmentSpans.indices)
                entertainment.setSpan(entertainmentSpans[i], 0, entertainment.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    
            paymentTitleText.append(entertainment)
            paymentTitleLabel.text = paymentTitleText
        }
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstance: Bundle?): View
    {
        return (inflater.inflate(R.layout.foxplay_profile_membership, container, false))
    }
    
    /**
     * Hides the dialog before dropping the reference, so a dialog that was open while a request
     * was in flight does not stay on screen.
     */
    override fun onDestroy() {
        super.onDestroy()
    
        if (viewDialog != null) {
            viewDialog?.hideDialog()
            viewDialog = null
        }
    }
    
    // MARK: - Private Functions
    
    private fun prepareInfoCreditCard(membership: FPMembership) {
        // Loads the Light face once and shares it across every span in this summary, instead of
        // reading the asset once per row.
        val light = Typeface.createFromAsset(activity?.assets, "fonts/SairaSemiCondensed-Light.ttf")

        // Rows are appended in a fixed order: status, payment method, optional end date, then
        // price. Each row after the first starts with a newline, so the result has one line per
        // row.
        val membershipInfoText = SpannableStringBuilder()

        // The status value is always the fixed active text. The method is reached only when a
        // membership exists.
        run {

            // Membership Status

            val membershipTypeLabel = SpannableString("Üyelik Durumu \t \t \t \t:  ")
            // Row labels use white at alpha 40 of 255, about 16 percent opacity, and the values
            // use opaque white. This dims labels against values. The tab runs in the label strings
            // line up the colons, and their counts differ from those in prepareInfoMobile.
            val membershipTypeSpans: Array<Any> = arrayOf(
                    CustomTypefaceSpan("", light),
                    ForegroundColorSpan(Color.WHITE.withAlpha(40))
            )

            for (i in membershipTypeSpans.indices)
                membershipTypeLabel.setSpan(membershipTypeSpans[i], 0, membershipTypeLabel.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            membershipInfoText.append(membershipTypeLabel)

            val membershipType = SpannableString("Aktif")
            val membershipTypeInfoSpans: Array<Any> = arrayOf(
                    CustomTypefaceSpan("", light),
                    ForegroundColorSpan(Color.WHITE)
            )

            for (i in membershipTypeInfoSpans.indices)
                membershipType.setSpan(membershipTypeInfoSpans[i], 0, membershipType.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            membershipInfoText.append(membershipType)
        }

        run {

            // Payment

            val paymentLabel: Spannable = SpannableString("\nÖdeme Aracı \t \t \t \t \t \t:  ")
            // Label half of the payment-method row. Its value is the fixed card text, because this
            // method is used only for type 0.
            val paymentLabelSpans: Array<Any> = arrayOf(
                    CustomTypefaceSpan("", light),
                    ForegroundColorSpan(Color.WHITE.withAlpha(40))
            )

            for (i in paymentLabelSpans.indices)
                paymentLabel.setSpan(paymentLabelSpans[i], 0, paymentLabel.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            membershipInfoText.append(paymentLabel)

            val paymentInfoLabel: Spannable = SpannableString("Kredi Kartı")
            val paymentInfoSpans: Array<Any> = arrayOf(
                    CustomTypefaceSpan("", light),
                    ForegroundColorSpan(Color.WHITE)
            )

            for (i in paymentInfoSpans.indices)
                paymentInfoLabel.setSpan(paymentInfoSpans[i], 0, paymentInfoLabel.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            membershipInfoText.append(paymentInfoLabel)
        }
        
        // The end-date row is added only when endTime is non-null. Without it the summary goes
        // straight from payment method to price.
        membership.endTime?.let {
            run {

                // End Time

                val endTime: Spannable = SpannableString("\nAbonelik Bitiş Tarihi \t:  ")
                val endTimeSpans: Array<Any> = arrayOf(
                        CustomTypefaceSpan("", light),
                        ForegroundColorSpan(Color.WHITE.withAlpha(40))
                )

                for (i in endTimeSpans.indices)
                    endTime.setSpan(endTimeSpans[i], 0, endTime.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                membershipInfoText.append(endTime)

                val format = SimpleDateFormat("yyyy-MM-dd")
                val date = format.parse(it)
                val calendar = Calendar.getInstance()
                calendar.time = date
                
                // Builds the same unpadded day/month/year form as onViewCreated. For example,
                // stored day 07 and month 11 become 7/11/ followed by the year.
                val endTimeString = "" +
                        calendar.get(Calendar.DAY_OF_MONTH) + "/"  +
                        (calendar.get(Calendar.MONTH) + 1) + "/" +
                        calendar.get(Calendar.YEAR)

                val endTimeInfo: Spannable = SpannableString(endTimeString)
                val endTimeInfoSpans: Array<Any> = arrayOf(
                        CustomTypefaceSpan("", light),
                        ForegroundColorSpan(Color.WHITE)
                )

                for (i in endTimeInfoSpans.indices)
                    endTimeInfo.setSpan(endTimeInfoSpans[i], 0, endTimeInfo.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                membershipInfoText.append(endTimeInfo)
            }
        }

        run {

            // Misc

            val serviceTariffLabel = SpannableString("\nHizmet Bedeli \t \t \t \t \t:  ")
            val serviceTariffLabelSpans: Array<Any> = arrayOf(
                    CustomTypefaceSpan("", light),
                    ForegroundColorSpan(Color.WHITE.withAlpha(40))
            )

            for (i in serviceTariffLabelSpans.indices)
                serviceTariffLabel.setSpan(serviceTariffLabelSpans[i], 0, serviceTariffLabel.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            membershipInfoText.append(serviceTariffLabel)

            // price is divided by 100.0, so it is stored in hundredths, and the Double is printed
            // as is. For example, 1999 gives 19.99 and 1500 gives 15.0, followed by the per-month
            // suffix.
            val serviceTariffInfo = SpannableString((membership.price / 100.0).toString() + " TL/Ay")
            val serviceTariffInfoSpans: Array<Any> = arrayOf(
                    CustomTypefaceSpan("", light),
                    ForegroundColorSpan(Color.WHITE)
            )

            for (i in serviceTariffInfoSpans.indices)
                serviceTariffInfo.setSpan(serviceTariffInfoSpans[i], 0, serviceTariffInfo.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            membershipInfoText.append(serviceTariffInfo)
        }
        
        // Replaces the whole text of the info view. Building the summary again overwrites it
        // rather than adding to it.
        infoTextView?.setText(membershipInfoText)
    }
    
    /**
     * Builds the same kind of summary for non-card memberships. The payment-method value shows the
     * msisdn in parentheses, and there is no end-date row, so only three rows appear.
     */
    private fun prepareInfoMobile(membership: FPMembership) {
        
        val light = Typeface.createFromAsset(activity?.assets, "fonts/SairaSemiCondensed-Light.ttf")
        
        val membershipInfoText = SpannableStringBuilder()
        
        run {
            
            // Membership Status
            
            val membershipTypeLabel = SpannableString("Üyelik Durumu\t\t:  ")
            val membershipTypeSpans: Array<Any> = arrayOf(
                CustomTypefaceSpan("", light),
                ForegroundColorSpan(Color.WHITE.withAlpha(40))
            )
            
            for (i in membershipTypeSpans.indices)
                membershipTypeLabel.setSpan(membershipTypeSpans[i], 0, membershipTypeLabel.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            
            membershipInfoText.append(membershipTypeLabel)
            
            val membershipType = SpannableString("Aktif")
            val membershipTypeInfoSpans: Array<Any> = arrayOf(
                CustomTypefaceSpan("", light),
                ForegroundColorSpan(Color.WHITE)
            )
            
            for (i in membershipTypeInfoSpans.indices)
                membershipType.setSpan(membershipTypeInfoSpans[i], 0, membershipType.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            
            membershipInfoText.append(membershipType)
        }
        
        run {
            
            // Payment
            
            val paymentLabel: Spannable = SpannableString("\nÖdeme Aracı\t\t\t:  ")
            val paymentLabelSpans: Array<Any> = arrayOf(
                CustomTypefaceSpan("", light),
                ForegroundColorSpan(Color.WHITE.withAlpha(40))
            )
            
            for (i in paymentLabelSpans.indices)
                paymentLabel.setSpan(paymentLabelSpans[i], 0, paymentLabel.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            
            membershipInfoText.append(paymentLabel)
            
            // msisdn is concatenated as is. A null value would appear as the word null inside the
            // parentheses.
            val paymentInfoLabel: Spannable = SpannableString("Mobil (" + membership.msisdn + ")")
            val paymentInfoSpans: Array<Any> = arrayOf(
                CustomTypefaceSpan("", light),
                ForegroundColorSpan(Color.WHITE)
            )
            
            for (i in paymentInfoSpans.indices)
                paymentInfoLabel.setSpan(paymentInfoSpans[i], 0, paymentInfoLabel.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            
            membershipInfoText.append(paymentInfoLabel)
        }
        
        run {
            
            // Misc
            
            val serviceTariffLabel = SpannableString("\nHizmet Bedeli \t\t:  ")
            val serviceTariffLabelSpans: Array<Any> = arrayOf(
                CustomTypefaceSpan("", light),
                ForegroundColorSpan(Color.WHITE.withAlpha(40))
            )
            
            for (i in serviceTariffLabelSpans.indices)
                serviceTariffLabel.setSpan(serviceTariffLabelSpans[i], 0, serviceTariffLabel.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            
            membershipInfoText.append(serviceTariffLabel)
            
            // Uses the same hundredths-to-currency conversion as the card summary, so both panels
            // show the same number for the same price.
            val serviceTariffInfo = SpannableString((membership.price / 100.0).toString() + " TL/Ay")
            val serviceTariffInfoSpans: Array<Any> = arrayOf(
                CustomTypefaceSpan("", light),
                ForegroundColorSpan(Color.WHITE)
            )
            
            for (i in serviceTariffInfoSpans.indices)
                serviceTariffInfo.setSpan(serviceTariffInfoSpans[i], 0, serviceTariffInfo.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            
            membershipInfoText.append(serviceTariffInfo)
        }
        
        infoTextView?.setText(membershipInfoText)
    }

    // MARK: - User Interaction Functions

    private fun handleCancelTapped() {
        // Type 0 is a card membership, as in onViewCreated; any other is mobile.
        if (FoxPlay.instance.user?.membership?.type == 0) cancelCreditCard() else cancelMobile()
    }
    
    /**
     * Sends the card cancel request asynchronously with the session token and shows viewDialog
     * until a response or failure arrives. A missing token is sent as an empty string, and the
     * call is still made.
     */
    private fun cancelCreditCard() {
        viewDialog?.showDialog()
        
        val router: APIRouter = APIService.getClient().create(APIRouter::class.java)
        val call: Call<FPPaymentMobileCheckResponse> = router.paymentCreditCardCancel(FoxPlay.instance.token ?: "")
        call.enqueue(object: Callback<FPPaymentMobileCheckResponse> {
            override fun onResponse(call: Call<FPPaymentMobileCheckResponse>, response: Response<FPPaymentMobileCheckResponse>) {
                // The dialog is hidden first on every response, whether or not the body is usable.
                viewDialog?.hideDialog()
                
                // A null body, such as from a non-2xx HTTP status, leaves the screen unchanged
                // apart from the hidden dialog. Only a body whose own code field is 200 counts as
                // success.
                response.body()?.let { checkResponse: FPPaymentMobileCheckResponse ->

                    if (checkResponse.code == 200) {
                        
                        // Updates the shared membership object so that other code reading it, and
                        // this fragment's next onViewCreated, see the cancellation without
                        // reloading the user.
                        FoxPlay.instance.user?.membership?.isCanceled = 1
                        cancelButton?.visibility = View.GONE
                        
                        FoxPlay.instance.user?.membership?.endTime?.let {
                            // Here the stored date only has its dashes swapped for slashes, so it
                            // keeps year-first order and zero padding. onViewCreated instead
                            // prints the same end date as unpadded day/month/year.
                            val result = it.replace("-", "/")
                            cancelLabel?.text = "Aboneliğiniz $result tarihinde sonlandırılacaktır."
                        } ?: run {
                            cancelLabel?.text = "Abonelik iptal isteğiniz işleme alınmıştır."
                        }
                        
                        cancelLabel?.visibility = View.VISIBLE
                    }
                    
                }
            }
            
            // Network or parsing failures only hide the dialog. The button stays visible, so the
            // user can tap again.
            override fun onFailure(call: Call<FPPaymentMobileCheckResponse>, t: Throwable) {
                viewDialog?.hideDialog()
            }
        })
    }
    
    /**
     * Same flow as cancelCreditCard, but it calls paymentMobileCancel. The response type and
     * success handling are the same, so both paths leave the membership and views in the same
     * canceled state.
     */
    private fun cancelMobile() {
        viewDialog?.showDialog()
        
        val router: APIRouter = APIService.getClient().create(APIRouter::class.java)
        val call: Call<FPPaymentMobileCheckResponse> = router.paymentMobileCancel(FoxPlay.instance.token ?: "")
        call.enqueue(object: Callback<FPPaymentMobileCheckResponse> {
            override fun onResponse(call: Call<FPPaymentMobileCheckResponse>, response: Response<FPPaymentMobileCheckResponse>) {
                viewDialog?.hideDialog()
                
                response.body()?.let { checkResponse: FPPaymentMobileCheckResponse ->
                    if (checkResponse.code == 200) {
                        
                        // Marks the shared membership canceled so that reopening this screen shows
                        // the label instead of the button.
                        FoxPlay.instance.user?.membership?.isCanceled = 1
                        cancelButton?.visibility = View.GONE
                        
                        FoxPlay.instance.user?.membership?.endTime?.let {
                            val result = it.replace("-", "/")
                            cancelLabel?.text = "Aboneliğiniz $result tarihinde sonlandırılacaktır."
                        } ?: run {
                            cancelLabel?.text = "Abonelik iptal isteğiniz işleme alınmıştır."
                        }
                        
                        cancelLabel?.visibility = View.VISIBLE
                    }
                }
            }
            
            // On failure the cancel button is still shown, so the request can be retried.
            override fun onFailure(call: Call<FPPaymentMobileCheckResponse>, t: Throwable) {
                viewDialog?.hideDialog()
            }
        })
    }

    /**
     * Opens the payment activity with the application context. The intent comes from
     * FoxPlayPaymentActivity.newIntent and is started from this fragment.
     */
    private fun handlePaymentTapped() {

        startActivity(FoxPlayPaymentActivity.newIntent(requireActivity().applicationContext))

    }
}
