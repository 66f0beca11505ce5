package com.selrivex.datafly.ui.base.controller

/**
 * Marker interface for controllers that should not show a shadow behind the app bar.
 */
interface NoAppBarElevationController
