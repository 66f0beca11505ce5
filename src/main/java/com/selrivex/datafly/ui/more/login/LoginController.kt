/*
 * Presents a login screen with two layouts, a username/password form and a phone-number form,
 * switched by two buttons. Text watchers enable each action button only when its inputs look
 * complete. The login button calls the injected backend and closes this screen on an empty reply.
 * The get-code button waits, then pushes the code-entry controller. If the phone form is showing,
 * its number is written to the saved view state and re-applied when the view is recreated.
 */
package com.selrivex.datafly.ui.more.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selrivex.datafly.R
import com.selrivex.datafly.data.backend.BackendService
import com.selrivex.datafly.databinding.LoginControllerBinding
import com.selrivex.datafly.ui.base.controller.BaseController
import com.selrivex.datafly.ui.base.controller.withFadeTransaction
import com.selrivex.datafly.ui.home.HomeActivity
import com.selrivex.datafly.util.lang.launchUI
import com.selrivex.datafly.util.lang.withIOContext
import com.selrivex.datafly.util.system.toast
import com.selrivex.datafly.util.view.afterTextChanged
import kotlinx.coroutines.delay
import toothpick.ktp.delegate.inject

class LoginController : BaseController<LoginControllerBinding>() {

    override fun getTitle(): String? = resources?.getString(R.string.label_login)

    companion object {
        // The presence of this key alone marks that the SMS layout was visible. Its value is the
        // phone number.
        private const val SAVED_LOGIN_STATE_TAG = "android:savedLoginState"
    }

    internal val backend: BackendService by inject()

    /**
     * Kept here because onViewCreated receives only the view, not the bundle.
     */
    private var savedViewState: Bundle? = null

    override fun createBinding(inflater: LayoutInflater) = LoginControllerBinding.inflate(inflater)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        this.savedViewState = savedViewState
        return super.onCreateView(inflater, container, savedViewState)
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        with(binding) {
            // Restore Login State (change from Password Login to SMS and enter the phone number)
            savedViewState?.takeIf { it.containsKey(SAVED_LOGIN_STATE_TAG) }?.let {
                // Reached only when the key exists, which onSaveViewState writes only while the
                // SMS layout is visible.
                val savedPhoneNumber = it.getString(SAVED_LOGIN_STATE_TAG)
                loginPasswdLayout.visibility = View.GONE
                loginSmsLayout.visibility = View.VISIBLE
                phoneNumber.editText?.setText(savedPhoneNumber)
                // Enable GetCode Button if the phone number is valid
                getCodeBtn.isEnabled = savedPhoneNumber?.length == 11
            }

            // Validate Phone Number & Enable/Disable GetCode Button
            phoneNumber.editText?.afterTextChanged {
                // Exactly 11 characters enables the button, while 10 or 12 disables it. The
                // content isn't checked for digits.
                getCodeBtn.isEnabled = it.length == 11
            }

            // Validate EditTexts & Enable/Disable Login Button
            username.editText?.afterTextChanged { usernameText ->
                loginBtn.isEnabled = usernameText.isNotEmpty() && (password.editText?.text?.length ?: 0) > 0
            }
            // Each watcher tests its own new text plus the other field's current text, so the
            // button reflects both fields whichever changed last.
            password.editText?.afterTextChanged { passwordText ->
                loginBtn.isEnabled = passwordText.isNotEmpty() && (username.editText?.text?.length ?: 0) > 0
            }

            // Switch from Login to SMS and vice versa
            switchSmsBtn.setOnClickListener {
                loginPasswdLayout.visibility = View.GONE
                loginSmsLayout.visibility = View.VISIBLE
            }
            switchPasswdBtn.setOnClickListener {
                loginSmsLayout.visibility = View.GONE
                loginPasswdLayout.visibility = View.VISIBLE
            }

            // Initiate process to validate username and password
            loginBtn.setOnClickListener {
                loginBtn.setLoading(true)
                launchUI(viewScope) {
                    // Both inputs are trimmed of surrounding whitespace before sending.
                    val apiMessage = backend.login(
                        username.editText?.text.toString().trim(),
                        password.editText?.text.toString().trim()
                    )
                    // The loading state is cleared before the result is inspected, so it ends on
                    // success and on failure alike.
                    loginBtn.setLoading(false)
                    // An empty string means success and exits. Null shows a generic error toast,
                    // and any other text is shown as the toast itself.
                    when (apiMessage) {
                        "" -> exit()
                        null -> activity?.let { toast(it, R.string.toast_login_unknown_error) }
                        else -> activity?.let { toast(it, apiMessage) }
                    }
                }
            }

            // Initiate SMS Code process
            getCodeBtn.setOnClickListener {
                getCodeBtn.setLoading(true)
                launchUI(viewScope) {
                    // No code is requested from the backend here. After the 1.5 second delay, the
                    // code-entry screen is pushed with a fade transition.
                    withIOContext { delay(1500) } // Wait before showing the code entry screen
                    router.pushController(EnterCodeController().withFadeTransaction())
                }
            }
        }
    }

    override fun onSaveViewState(view: View, outState: Bundle) {
        // Save the phone number being edited while the SMS layout is shown
        with(binding) {
            // Nothing is saved while the password layout is visible, so a recreated view starts
            // from its default layout.
            if (loginSmsLayout.visibility == View.VISIBLE) {
                outState.putString(SAVED_LOGIN_STATE_TAG, phoneNumber.editText?.text.toString())
            }
        }
        super.onSaveViewState(view, outState)
    }

    /**
     * Runs after an empty login reply. Closing the keyboard is skipped when the activity isn't a
     * HomeActivity; the router then handles back.
     */
    internal fun exit() {
        (activity as? HomeActivity)?.closeKeyboard()
        router.handleBack()
    }
}
