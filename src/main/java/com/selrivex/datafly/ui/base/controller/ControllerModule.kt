/*
 * Declares an empty Toothpick module with no bindings of its own.
 */
package com.selrivex.datafly.ui.base.controller

import toothpick.config.Module

class ControllerModule : Module()
