/*
 * Shows the code-entry screen from its view binding. Once the view exists, it narrows the
 * verification view on screens wider than 220 by giving it equal left and right margins. The
 * margins are set before the base class's onViewCreated runs.
 */
package com.selrivex.datafly.ui.more.login

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.selrivex.datafly.R
import com.selrivex.datafly.databinding.LoginEnterCodeControllerBinding
import com.selrivex.datafly.ui.base.controller.BaseController
import com.selrivex.datafly.util.system.getDpToPx
import com.selrivex.datafly.util.system.getScreenWidth

class EnterCodeController : BaseController<LoginEnterCodeControllerBinding>() {

    override fun getTitle(): String? = resources?.getString(R.string.label_enter_code)

    override fun createBinding(inflater: LayoutInflater) = LoginEnterCodeControllerBinding.inflate(inflater)

    override fun onViewCreated(view: View) {
        with(binding) {
            val width = getScreenWidth(activity!!)
            // Add side margins to the verification view on wide screens
            if (width > 220) {
                // Each side gets half of the width beyond 200. For example, a width of 360 gives
                // (360 - 200) / 2 = 80, which getDpToPx then converts. Integer division drops an
                // odd remainder.
                val padding = getDpToPx((width - 200) / 2)
                val lp = verificationView.layoutParams as ViewGroup.MarginLayoutParams
                lp.leftMargin = padding
                lp.rightMargin = padding
            }
        }
        super.onViewCreated(view)
    }

}
