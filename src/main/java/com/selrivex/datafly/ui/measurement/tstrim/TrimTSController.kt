/*
 * Hosts a two-page ViewPager, and TrimTSAdapter gives each page its own router. The activity's
 * shared tab strip and action button are borrowed through the TabbedController and FabController
 * hooks. The adapter lives with the view: onViewCreated makes it and onDestroyView drops it. Each
 * time this controller enters, the tab strip is bound to the pager again; while the action button
 * is configured, it jumps to the list page.
 */
package com.selrivex.datafly.ui.measurement.tstrim

import android.view.LayoutInflater
import android.view.View
import com.bluelinelabs.conductor.ControllerChangeHandler
import com.bluelinelabs.conductor.ControllerChangeType
import com.bluelinelabs.conductor.Router
import com.bluelinelabs.conductor.RouterTransaction
import com.bluelinelabs.conductor.viewpager.RouterPagerAdapter
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.selrivex.datafly.R
import com.selrivex.datafly.databinding.PagerControllerBinding
import com.selrivex.datafly.ui.base.controller.BaseController
import com.selrivex.datafly.ui.base.controller.FabController
import com.selrivex.datafly.ui.base.controller.TabbedController
import com.selrivex.datafly.ui.home.HomeActivity
import com.selrivex.datafly.ui.measurement.tstrim.step1.DataReceiverController
import com.selrivex.datafly.ui.measurement.tstrim.step2.DataListController

/**
 * Trimble total station screen of the Wi-Fi Direct version: one page runs the data receiver, the
 * other lists the data files received on this device.
 */
class TrimTSController : BaseController<PagerControllerBinding>(),
    TabbedController, FabController {

  companion object {
    /**
     * Page indices must match the order of tabTitles and the branches in configureRouter.
     */
    const val DATA_RECEIVER_CONTROLLER = 0
    /**
     * The second page, which the action button opens.
     */
    const val DATA_LIST_CONTROLLER = 1
  }

  /**
   * The activity's action button while this controller shows it; the data list page shrinks it on
   * scroll.
   */
  var actionFab: ExtendedFloatingActionButton? = null
    private set

  /**
   * Holds the page routers; null while there is no view.
   */
  private var adapter: TrimTSAdapter? = null

  override fun getTitle(): String? {
    return String.format("Trimble %s", resources?.getString(R.string.total_station))
  }

  override fun createBinding(inflater: LayoutInflater) =
      PagerControllerBinding.inflate(inflater)

  override fun onViewCreated(view: View) {
    super.onViewCreated(view)
    adapter = TrimTSAdapter()
    binding.pager.adapter = adapter
  }

  override fun onDestroyView(view: View) {
    // The adapter is released together with the view, and onViewCreated makes a new one.
    adapter = null
    super.onDestroyView(view)
  }

  /**
   * isEnter holds both for a push and for coming back after a pop, so the tab strip follows this
   * pager whichever screen used it last; setupWithViewPager takes the tab labels from
   * getPageTitle.
   */
  override fun onChangeStarted(handler: ControllerChangeHandler, type: ControllerChangeType) {
    super.onChangeStarted(handler, type)

    // The activity's shared tab strip is bound to this pager whenever this controller comes back.
    if (type.isEnter) {
      (activity as? HomeActivity)?.binding?.tabs
          ?.setupWithViewPager(binding.pager)
    }
  }

  override fun configureTabs(tabs: TabLayout) {
    // Fixed mode with fill gives the two tabs equal widths across the strip.
    tabs.tabGravity = TabLayout.GRAVITY_FILL
    tabs.tabMode = TabLayout.MODE_FIXED
  }

  /**
   * The action button leads to the page of received data files.
   */
  override fun configureFab(fab: ExtendedFloatingActionButton) {
    actionFab = fab.apply {
      setText(R.string.action_next)
      setIconResource(R.drawable.ic_baseline_navigate_next_24)
      // Smooth-scrolls to page 1 instead of pushing a new screen.
      setOnClickListener { setCurrentItem(DATA_LIST_CONTROLLER, true) }
    }
  }

  override fun cleanupFab(fab: ExtendedFloatingActionButton) {
    // Once this controller has left, the shared button no longer calls into its pager.
    fab.setOnClickListener(null)
    actionFab = null
  }

  /**
   * Works only while the view exists, because binding belongs to the view.
   */
  fun setCurrentItem(item: Int, smoothScroll: Boolean) {
    binding.pager.setCurrentItem(item, smoothScroll)
  }

  private inner class TrimTSAdapter : RouterPagerAdapter(this@TrimTSController) {

    /**
     * The list size is the page count, and indices 0 and 1 match the page constants.
     */
    private val tabTitles = listOf("数据接收", "已接收数据")

    override fun getCount(): Int = tabTitles.size

    override fun configureRouter(router: Router, position: Int) {
      // Page routers can be restored with their stack, so the root is set only when none exists.
      if (!router.hasRootController()) {
        // With getCount at 2, only positions 0 and 1 occur; any other position throws.
        val controller = when (position) {
          DATA_RECEIVER_CONTROLLER -> DataReceiverController()
          DATA_LIST_CONTROLLER -> DataListController()
          else -> throw IllegalStateException("Wrong position $position")
        }

        router.setRoot(RouterTransaction.with(controller))
      }
    }

    override fun getPageTitle(position: Int): CharSequence? {
      // The pager supplies position, and it stays below getCount.
      return tabTitles[position]
    }
  }
}
