/*
 * Activity base that holds a view binding which each subclass must assign itself.
 */
package com.selrivex.datafly.ui.base.activity

import androidx.viewbinding.ViewBinding

abstract class BaseViewBindingActivity<VB : ViewBinding> : BaseThemedActivity() {

    /**
     * Reading binding before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var binding: VB
}
