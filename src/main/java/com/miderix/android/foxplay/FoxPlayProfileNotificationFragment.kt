/*
 * Shows the signed-in user's three notification preferences (general, email and SMS) as checkbox
 * rows and sends them to the server when the update button is tapped. The flags start from the
 * shared FoxPlay user record, and each tap on a row flips its flag locally. Each flag's setter
 * redraws its own checkbox image, so changing the Boolean is enough to refresh the screen. The
 * update enqueues a request behind a progress dialog, and only a reply with code 200 copies the
 * flags back into the shared user record.
 */
package com.miderix.android.foxplay

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.miderix.android.Extensions.toInt
import com.miderix.android.Models.FoxPlay
import com.miderix.android.R
import com.miderix.android.Services.APIRouter
import com.miderix.android.Services.APIService
import com.miderix.android.Services.Response.FPLoginResponse
import com.miderix.android.Utilities.BlueKaiUtils
import com.miderix.android.Utilities.GemiusUtils

import org.jetbrains.anko.support.v4.alert

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FoxPlayProfileNotificationFragment : Fragment() {

    /**
     * Progress dialog shown while the update request runs. onDestroy hides it and clears the
     * reference, so any later callback finds null and skips hiding.
     */
    private var viewDialog: FoxPlayViewDialog? = null

    private var comPermLayout: LinearLayout? = null
    private var comPermImage: ImageView? = null
    private var comPermLabel: TextView? = null
    /**
     * The setter redraws the checkbox through getDrawableCheckbox. Before onViewCreated binds
     * comPermImage, the image is null and the setter only stores the value.
     */
    var comPermIsOn: Boolean = false
        set(value) {
            field = value
            comPermImage?.setImageResource(getDrawableCheckbox(comPermIsOn))
        }

    private var comEmailPermLayout: LinearLayout? = null
    private var comEmailPermImage: ImageView? = null
    private var comEmailPermLabel: TextView? = null
    /**
     * Follows the same rule as comPermIsOn: the image is redrawn only once comEmailPermImage is
     * bound.
     */
    private var comEmailPermIsOn: Boolean = false
        set(value) {
            field = value
            comEmailPermImage?.setImageResource(getDrawableCheckbox(comEmailPermIsOn))
        }

    private var comSmsPermLayout: LinearLayout? = null
    private var comSmsPermImage: ImageView? = null
    private var comSmsPermLabel: TextView? = null
    /**
     * Follows the same rule as comPermIsOn: the image is redrawn only once comSmsPermImage is
     * bound.
     */
    private var comSmsPermIsOn: Boolean = false
        set(value) {
            field = value
            comSmsPermImage?.setImageResource(getDrawableCheckbox(comSmsPermIsOn))
        }

    private var updateButton: Button? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.foxplay_profile_notification, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        context?.let {
            GemiusUtils.shared().hitEvent(it, GemiusUtils.foxID);
        }

        viewDialog = FoxPlayViewDialog(activity as AppCompatActivity)

        comPermLayout = view.findViewById(R.id.fpNotficationComPermLayout)
        comPermImage = view.findViewById(R.id.fpNotficationComPermImage)
        comPermLabel = view.findViewById(R.id.fpNotficationComPermLabel)


        comEmailPermLayout = view.findViewById(R.id.fpNotficationComEmailPermLayout)
        comEmailPermImage = view.findViewById(R.id.fpNotficationComEmailPermImage)
        comEmailPermLabel = view.findViewById(R.id.fpNotficationComEmailPermLabel)


        comSmsPermLayout = view.findViewById(R.id.fpNotficationComSmsPermLayout)
        comSmsPermImage = view.findViewById(R.id.fpNotficationComSmsPermImage)
        comSmsPermLabel = view.findViewById(R.id.fpNotficationComSmsPermLabel)

        updateButton = view.findViewById(R.id.fpNotficationUpdateBtn)

        // One typeface is loaded from assets and applied only to the three row labels.
        val sairaFont = Typeface.createFromAsset(activity?.assets, "fonts/SairaSemiCondensed-Light.ttf")
        comPermLabel?.typeface = sairaFont
        comEmailPermLabel?.typeface = sairaFont
        comSmsPermLabel?.typeface = sairaFont

        // These assignments come after the findViewById calls so that each setter can draw its
        // image. The `!!` throws if no user is loaded. A stored value of 1 means on, and any other
        // value means off.
        val user = FoxPlay.instance.user

        comPermIsOn = user!!.comPerm == 1
        comEmailPermIsOn = user.comEmailPerm == 1
        comSmsPermIsOn = user.comSmsPerm == 1

        comPermLayout?.setOnClickListener {

            handleComPermTapped()

        }
        comEmailPermLayout?.setOnClickListener {

            handleComEmailPermTapped()
        }

        comSmsPermLayout?.setOnClickListener {

            handleComSmsPermTapped()

        }

        updateButton?.setOnClickListener {

            handleUpdateTapped()

        }
        
        //BlueKai
               BlueKaiUtils.shared().update("sayfa_adi", "foxplay_bildirim_tercihlerim")


    }

    /**
     * If a request is still pending when the fragment is destroyed, this hides its dialog first.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewDialog?.let {
            it.hideDialog()
            viewDialog = null
        }
    }

    private fun handleComPermTapped() {

        // Only the local flag changes here. Nothing is sent until the update button is tapped.
        comPermIsOn = !comPermIsOn

    }

    private fun handleComEmailPermTapped() {

        comEmailPermIsOn = !comEmailPermIsOn

    }

    private fun handleComSmsPermTapped() {

        comSmsPermIsOn = !comSmsPermIsOn
    }

    private fun handleUpdateTapped() {

        viewDialog?.showDialog()

        // A new router is created from the shared client on every tap.
        val apiRouter = APIService.client.create(APIRouter::class.java)

        val token = FoxPlay.instance.token

        // A null token is sent as an empty string. The three flags go to the server as Ints
        // through the toInt extension.
        apiRouter.updateNotification(token
                ?: "", comPermIsOn.toInt(), comEmailPermIsOn.toInt(), comSmsPermIsOn.toInt()).enqueue(object : Callback<FPLoginResponse> {
            override fun onResponse(call: Call<FPLoginResponse>, response: Response<FPLoginResponse>) {

                viewDialog?.hideDialog()

                // A reply without a body counts as a failure, for example when the body cannot be
                // parsed.
                val output = response.body()

                // Success requires both a body and code 200. Any other reply falls through to the
                // error alert.
                if (output != null && output.code == 200) {
                    // The flags are read when the response arrives. If FoxPlay.instance.user is
                    // null, the `?.` skips the write.
                    FoxPlay.instance.user.apply {
                        this?.comPerm = comPermIsOn.toInt()
                    }

                    FoxPlay.instance.user.apply {
                        this?.comEmailPerm = comEmailPermIsOn.toInt()
                    }

                    FoxPlay.instance.user.apply {
                        this?.comSmsPerm = comSmsPermIsOn.toInt()
                    }

                    // The shared record is updated before this check, so it changes even if the
                    // fragment is no longer attached. The alert needs an attached fragment.
                    if (!isAdded) return

                    alert("Bildirim tercihleriniz güncellendi!", "") {
                        positiveButton(android.R.string.yes) { }
                    }.apply { isCancelable = false }.show()

                } else if (isAdded) {
                    alert("Beklenmeyen bir hata oluştu. Lütfen tekrar deneyiniz!", "") {
                        positiveButton(android.R.string.yes) { }
                    }.apply { isCancelable = false }.show()
                }
            }

            // Runs on network errors or exceptions. The dialog is hidden in every case, and the
            // alert is shown only while the fragment is attached.
            override fun onFailure(call: Call<FPLoginResponse>, t: Throwable) {
                viewDialog?.hideDialog()
                if (!isAdded) return
                alert("Beklenmeyen bir hata oluştu. Lütfen tekrar deneyiniz!", "") {
                    positiveButton(android.R.string.yes) { }
                }.apply { isCancelable = false }.show()
            }
        })

    }

    /**
     * Returns the selected drawable for true and the deselected drawable for false.
     */
    private fun getDrawableCheckbox(value: Boolean): Int {
        return if (value) {
            R.drawable.fp_profile_notification_select
        } else {
            R.drawable.fp_profile_notification_deselect
        }
    }

}
