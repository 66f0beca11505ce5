/*
 * Hosts a two-page pager whose tabs appear in the home activity's tab bar. Each page gets its own
 * child router, rooted at a data-collection or an instrument-connection controller. The scope adds
 * a binding for DiniAction. The device page calls setCurrentItem to switch back to the data page,
 * and openDataBrowse pushes a browse screen onto this controller's router with a fade. The pager
 * adapter exists only while the view does.
 */
package com.selrivex.datafly.ui.measurement.dini

import android.view.LayoutInflater
import android.view.View
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.ControllerChangeType
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.viewpager.RouterPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.selrivex.datafly.R
import com.selrivex.datafly.businesslogic.measurement.DiniAction
import com.selrivex.datafly.ui.base.controller.BaseController
import com.selrivex.datafly.ui.base.controller.TabbedController
import com.selrivex.datafly.ui.base.controller.withFadeTransaction
import com.selrivex.datafly.ui.home.HomeActivity
import com.selrivex.datafly.databinding.PagerControllerBinding
import com.selrivex.datafly.ui.measurement.dini.step1.BtDeviceController
import com.selrivex.datafly.ui.measurement.dini.step2.DataPullController
import com.selrivex.datafly.ui.measurement.dini.step3.DataBrowseController
import toothpick.Scope
import toothpick.ktp.binding.bind
import toothpick.ktp.binding.module

class DiniController : BaseController<PagerControllerBinding>(),
    TabbedController {

  companion object {
    const val TO_DEVICES_EXTRA = "to_devices"

    /**
     * These page indices must match the order of tabTitles and the branches in configureRouter: 0
     * is data collection and 1 is instrument connection.
     */
    const val DATA_PULL_CONTROLLER = 0
    const val DEVICES_CONTROLLER = 1
  }

  override fun getTitle(): String {
      return String.format("DiNi %s", resources?.getString(R.string.level_instrument))
    }

  /**
   * Installs a module on the scope returned by the parent class, so DiniAction can be resolved
   * alongside the parent's bindings.
   */
  override fun getScope(): Scope {
      return super.getScope().installModules(
          module {
            bind<DiniAction>().toInstance { DiniAction() }
          }
      )
    }

  private var adapter: DiniAdapter? = null

  override fun createBinding(inflater: LayoutInflater) =
      PagerControllerBinding.inflate(inflater)

  override fun onViewCreated(view: View) {
    super.onViewCreated(view)
    // A new adapter is built for each view and released in onDestroyView, so the controller holds
    // no pager state past its view.
    adapter = DiniAdapter()
    binding.pager.adapter = adapter
  }

  override fun onDestroyView(view: View) {
    adapter = null
    super.onDestroyView(view)
  }

  override fun onChangeStarted(handler: ControllerChangeHandler, type: ControllerChangeType) {
    super.onChangeStarted(handler, type)

    // The tabs are bound only when this controller enters, and they take their titles from
    // getPageTitle. If the activity is not a HomeActivity, nothing is bound.
    if (type.isEnter) {
      (activity as? HomeActivity)?.binding?.tabs
          ?.setupWithViewPager(binding.pager)
    }
  }

  override fun configureTabs(tabs: TabLayout) {
    tabs.tabGravity = TabLayout.GRAVITY_FILL
    tabs.tabMode = TabLayout.MODE_FIXED
  }

  fun setCurrentItem(item: Int, smoothScroll: Boolean) {
    binding.pager.setCurrentItem(item, smoothScroll)
  }

  fun openDataBrowse(datFilename: String) {
    router.pushController(
        DataBrowseController(datFilename)
            .withFadeTransaction()
    )
  }

  private inner class DiniAdapter : RouterPagerAdapter(this@DiniController) {

    /**
     * Titles are resolved once, when the adapter is built. Their count sets the page count, so a
     * third title without a matching branch in configureRouter would hit the exception.
     */
    private val tabTitles = sequenceOf(
        R.string.label_data_collection,
        R.string.label_instrument_connection
    ).map { resources!!.getString(it) }.toList()

    override fun getCount(): Int = tabTitles.size

    override fun configureRouter(router: Router, position: Int) {
      // A page router that already has a root keeps its stack, so the page is not reset when the
      // adapter configures it again.
      if (!router.hasRootController()) {
        // For example, position 1 roots the router at BtDeviceController, and any position other
        // than 0 or 1 throws.
        val controller = when (position) {
          DATA_PULL_CONTROLLER -> DataPullController()
          DEVICES_CONTROLLER -> BtDeviceController()
          else -> throw IllegalStateException("Wrong position $position")
        }

        router.setRoot(RouterTransaction.with(controller))
      }
    }

    override fun getPageTitle(position: Int): CharSequence? {
      return tabTitles[position]
    }
  }
}
