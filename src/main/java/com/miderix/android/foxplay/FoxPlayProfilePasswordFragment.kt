/*
 * Lets a signed-in user change their password. onViewCreated binds three password fields and a
 * button, sets their fonts from assets, and records a page view with two analytics helpers.
 * Tapping the button runs handleUpdateTapped, which checks the input locally, shows a progress
 * dialog, and sends the old and new passwords with the stored FoxPlay token through an
 * asynchronous Retrofit call. The callback hides the dialog, saves any non-empty token it gets
 * back, and shows an alert the user cannot dismiss by tapping outside it.
 */
package com.miderix.android.foxplay

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.miderix.android.Models.FoxPlay
import com.miderix.android.R
import com.miderix.android.Services.APIRouter
import com.miderix.android.Services.APIService
import com.miderix.android.Services.Response.FPLoginResponse
import com.miderix.android.Utilities.BlueKaiUtils
import com.miderix.android.Utilities.GemiusUtils

import org.jetbrains.anko.alert

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class FoxPlayProfilePasswordFragment : Fragment() {

    /**
     * Progress dialog shown while the request runs; onDestroy sets it to null so a late callback
     * skips it through the safe calls.
     */
    private var viewDialog: FoxPlayViewDialog? = null

    /**
     * Current, new and confirmation password fields; all are set in onViewCreated and are null
     * before the view exists.
     */
    private var oldTF: EditText? = null
    private var newTF: EditText? = null
    private var reTF: EditText? = null
    private var updateButton: Button? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // context is null when the fragment is detached, and then the event is skipped.
        context?.let {
            GemiusUtils.shared().hitEvent(it, GemiusUtils.foxID)
        }

        // The cast assumes the host activity is an AppCompatActivity and throws otherwise.
        viewDialog = FoxPlayViewDialog(activity as AppCompatActivity)

        oldTF = view.findViewById(R.id.fpPasswordOldTF)
        newTF = view.findViewById(R.id.fpPasswordNewTF)
        reTF = view.findViewById(R.id.fpPasswordReTF)
        updateButton = view.findViewById(R.id.fpPasswordUpdateBtn)

        val sairaRegular = Typeface.createFromAsset(activity?.assets,  "fonts/SairaSemiCondensed-Light.ttf")
        val sairaBold = Typeface.createFromAsset(activity?.assets,  "fonts/SairaSemiCondensed-Bold.ttf")

        oldTF?.typeface = sairaRegular
        newTF?.typeface = sairaRegular
        reTF?.typeface = sairaRegular
        updateButton?.typeface = sairaBold

        updateButton?.setOnClickListener {
            handleUpdateTapped()
        }

        BlueKaiUtils.shared().update("sayfa_adi", "foxplay_sifre_degistir")
    }

    /**
     * Only inflates the layout; the fields are looked up in onViewCreated, which runs after this
     * returns.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.foxplay_profile_password, container, false)
    }

    /**
     * Hides a progress dialog that is still visible so it does not outlive the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewDialog?.let {
            it.hideDialog()
            viewDialog = null
        }
    }

    /**
     * Checking stops at the first failing rule, so one tap marks at most one field, or two when
     * the passwords do not match.
     */
    private fun handleUpdateTapped() {
        hideKeyboard()

        // Every field gets its normal background back first, which clears warnings left by an
        // earlier tap.
        oldTF?.setBackgroundResource(R.drawable.foxplay_edittext_roundcorner)
        newTF?.setBackgroundResource(R.drawable.foxplay_edittext_roundcorner)
        reTF?.setBackgroundResource(R.drawable.foxplay_edittext_roundcorner)

        // Old password
        val oldPassword = oldTF?.text.toString().trim()
        // Each value is trimmed before the length check, so "  abc12  " counts as 5 characters and
        // fails the minimum of 6.
        if (oldPassword.length < 6) {
            oldTF?.setBackgroundResource(R.drawable.foxplay_edittext_roundcorner_warning)
            return
        }

        // New password
        val newPassword = newTF?.text.toString().trim()
        if (newPassword.length < 6) {
            newTF?.setBackgroundResource(R.drawable.foxplay_edittext_roundcorner_warning)
            return
        }

        // Confirm (Re) password
        val rePassword = reTF?.text.toString().trim()
        if (rePassword.length < 6) {
            reTF?.setBackgroundResource(R.drawable.foxplay_edittext_roundcorner_warning)
            return
        }

        // Match passwords
        if (newPassword != rePassword) {
            // Both fields are marked because either one could hold the typo.
            newTF?.setBackgroundResource(R.drawable.foxplay_edittext_roundcorner_warning)
            reTF?.setBackgroundResource(R.drawable.foxplay_edittext_roundcorner_warning)
            return
        }

        // Shown only after every check passes; each callback path hides it again.
        viewDialog?.showDialog()

        // Initialize Retrofit
        val apiService = APIService.getClient().create(APIRouter::class.java)
        // A missing token is sent as an empty string instead of stopping the request.
        val token = FoxPlay.instance.token ?: ""
        apiService.changePassword(token, oldPassword, newPassword).enqueue(object: Callback<FPLoginResponse> {
            override fun onResponse(call: Call<FPLoginResponse>, response: Response<FPLoginResponse>) {
                viewDialog?.hideDialog()

                val mResponse = response.body()
                // Only a non-empty token in the body counts as success; a null body, a null token
                // or an empty token all show the same error alert.
                mResponse?.token?.let { token ->
                    if (token.isNotEmpty()) {
                        // Replaces the stored session token with the returned one so later
                        // requests use it.
                        FoxPlay.instance.token = token
                        activity?.alert("Şifreniz güncellendi!", "") {
                            positiveButton(android.R.string.yes) { }
                        }?.apply { isCancelable = false }?.show()
                    } else {
                        activity?.alert("Beklenmeyen bir hata oluştu. Lütfen tekrar deneyiniz!", "") {
                            positiveButton(android.R.string.yes) { }
                        }?.apply { isCancelable = false }?.show()
                    }
                } ?: run {
                    activity?.alert("Beklenmeyen bir hata oluştu. Lütfen tekrar deneyiniz!", "") {
                        positiveButton(android.R.string.yes) { }
                    }?.apply { isCancelable = false }?.show()
                }
            }

            // Network or conversion errors end up here and show the same generic alert as a bad
            // response.
            override fun onFailure(call: Call<FPLoginResponse>, t: Throwable) {
                viewDialog?.hideDialog()
                activity?.alert("Beklenmeyen bir hata oluştu. Lütfen tekrar deneyiniz!", "") {
                    positiveButton(android.R.string.yes) { }
                }?.apply { isCancelable = false }?.show()
            }
        })
    }

    /**
     * Uses the fragment view's window token; flag 0 adds no extra conditions for hiding.
     */
    private fun hideKeyboard() {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view?.windowToken, 0)
    }
}
