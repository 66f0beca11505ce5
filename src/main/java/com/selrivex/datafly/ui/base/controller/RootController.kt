package com.selrivex.datafly.ui.base.controller

/**
 * A marker interface for [BaseController]s that represent root controllers, which exist at the
 * first level of the backstack.
 */
interface RootController
