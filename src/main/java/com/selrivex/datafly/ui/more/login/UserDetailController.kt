/*
 * Shows the signed-in user's details as a list of attribute and value rows, with a menu action for
 * logging out. When the view is created it builds the adapter, attaches it to the recycler, then
 * asks the backend for user info inside the view's coroutine scope. The spinner is hidden on both
 * outcomes, and the list appears only when a result arrives. Each attribute pair becomes a
 * DetailItem bound to detail_info_item. Logging out asks for confirmation, clears the backend
 * session and leaves the screen.
 */
package com.selrivex.datafly.ui.more.login

import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.selrivex.datafly.R
import com.selrivex.datafly.data.backend.BackendService
import com.selrivex.datafly.data.backend.models.UserInfo
import com.selrivex.datafly.databinding.UserDetailControllerBinding
import com.selrivex.datafly.ui.base.controller.BaseController
import com.selrivex.datafly.util.lang.launchUI
import com.selrivex.datafly.util.system.toast
import com.selrivex.datafly.util.view.setDivider

import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.FlexibleViewHolder

import toothpick.ktp.delegate.inject

class UserDetailController : BaseController<UserDetailControllerBinding>() {

    override fun getTitle(): String? {
        return resources?.getString(R.string.label_user_detail)
    }

    private val backend: BackendService by inject()

    override fun createBinding(inflater: LayoutInflater) = UserDetailControllerBinding.inflate(inflater)

    /**
     * Nullable because it lives only between onViewCreated and onDestroyView; code that finishes
     * later uses a safe call so it does nothing after teardown.
     */
    private var detailAdapter: DetailAdapter? = null

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        detailAdapter = DetailAdapter()
        with(binding.recycler) {
            setDivider(R.drawable.recycler_view_divider)
            adapter = detailAdapter
        }

        // The first argument hides the spinner and toasts whatever value it receives. A non-null
        // result swaps the spinner for the recycler and replaces the whole data set.
        viewScope.launchUI {
            backend.userInfo({
                binding.progress.visibility = View.GONE
                activity?.toast(it)
            })?.let {
                binding.recycler.visibility = View.VISIBLE
                binding.progress.visibility = View.GONE
                detailAdapter?.updateDataSet(it.mapUserInfo())
            }
        }
    }

    /**
     * Each pair's first element becomes the attribute label and its second the value, keeping the
     * backend's order.
     */
    private fun UserInfo.mapUserInfo() = data.map {
        DetailItem(it.first, it.second)
    }

    /**
     * Passes no initial items and no listeners; the true flag turns on stable ids.
     */
    inner class DetailAdapter:FlexibleAdapter<IFlexible<*>>(null, null, true)

    inner class DetailItem(val attr:String, val value:String) : AbstractFlexibleItem<DetailItem.Holder>() {

        override fun createViewHolder(
                view: View,
                adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
        ): Holder {
            return Holder(view, adapter)
        }

        override fun bindViewHolder(
                adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
                holder: Holder,
                position: Int,
                payloads: MutableList<Any?>
        ) {
            holder.attrTextView.text = attr
            holder.valueTextView.text = value
        }

        /**
         * Rows are equal when both label and value match, so reloading the same data yields items
         * that compare equal to the old ones.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false
            other as DetailItem
            return attr == other.attr && value == other.value
        }

        override fun hashCode(): Int {
            // Combines both fields the same way equals does; for example, hashes 2 and 3 give 31 *
            // 2 + 3 = 65.
            return 31 * attr.hashCode() + value.hashCode()
        }

        override fun getLayoutRes(): Int {
            return R.layout.detail_info_item
        }

        inner class Holder(
                view: View,
                adapter: FlexibleAdapter<*>,
        ) : FlexibleViewHolder(view, adapter) {
            /**
             * The non-null assertion makes the holder fail at once if the layout lacks either view
             * id.
             */
            val attrTextView = itemView.findViewById<TextView>(R.id.detail_info_attr)!!
            val valueTextView = itemView.findViewById<TextView>(R.id.detail_info_value)!!
        }
    }



    override fun onDestroyView(view: View) {
        // Dropping the adapter before the superclass tears down the view releases it with the
        // view.
        detailAdapter = null
        super.onDestroyView(view)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.user_detail, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Selecting logout only opens the confirmation dialog; the superclass result is returned
        // for every item.
        when (item.itemId) {
            R.id.action_logout -> logout()
        }
        return super.onOptionsItemSelected(item)
    }

    private fun logout() {
        // Requires an attached activity; the assertion throws if the controller has none.
        MaterialAlertDialogBuilder(activity!!)
            .setTitle(R.string.action_logout)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                backend.logout()
                // Runs only after the session is cleared, popping this screen so it is not left
                // showing stale details; cancel just dismisses the dialog.
                router.handleBack()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
