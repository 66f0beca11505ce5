/*
 * Drives a one-item RecyclerView header whose text and buttons reflect the Bluetooth connection.
 * The adapter holds the current State and the device string. update stores them and calls
 * notifyDataSetChanged, which makes RecyclerView run onBindViewHolder and so
 * HeaderViewHolder.bind, and bind rewrites the text and button visibility. The layout binding is
 * created in onCreateViewHolder and kept on the adapter, and both bind and updateGplProgress write
 * through it, so neither can run before the holder exists. Button clicks are forwarded to the
 * controller through flows collected in its viewScope.
 */
package com.selrivex.datafly.ui.measurement.dini.step2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selrivex.datafly.R
import com.selrivex.datafly.databinding.ConnectionHeaderBinding
import com.selrivex.datafly.ui.measurement.dini.DiniController
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import reactivecircus.flowbinding.android.view.clicks

/**
 * 蓝牙连接页面的页眉，一个RecyclerView控件，包含且仅包含一个item，
 * 该item本身又包含了一段描述文本和三个按钮。
 */
class ConnectionHeaderAdapter(val controller: DataPullController,
                              private var btDeviceInfo: String)
    : RecyclerView.Adapter<ConnectionHeaderAdapter.HeaderViewHolder>() {

    /**
     * Starts at PreConnect and only update(state) changes it; bind reads it only when the device
     * string is non-empty.
     */
    private var state: State = State.PreConnect

    /**
     * 页眉的状态，决定描述文本和可见的按钮
     * 1. PreConnect：未连接，显示"连接"按钮
     * 2. Connecting：正在连接，显示"断开"按钮
     * 3. PostConnect：已连接，显示"断开"按钮
     * 4. RetrievingProjectList：正在拉取项目列表，显示"断开"按钮
     */
    enum class State { PreConnect, Connecting, PostConnect, RetrievingProjectList}

    /**
     * Assigned in onCreateViewHolder; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ConnectionHeaderBinding

    inner class HeaderViewHolder(private val view: View)
        : RecyclerView.ViewHolder(view) {

        private var collecting = false

        /**
         * 根据当前状态设置layout元素并开始监听用户单击事件：
         * button1 切换到父控制器的第二页，
         * button2 发起连接，
         * button3 断开连接
         */
        fun bind()  {
            // An empty device string takes priority over state: the state is ignored and only
            // button1 is shown.
            if (btDeviceInfo == "") {
                // 还没有设备信息，引导用户通过button1前往连接页面，后两个按钮都是隐藏的
                binding.text1.text = view.context.getText(R.string.connection_header_desc0)
                // Each visibility is written only when it differs, which ends in the same result
                // as an unconditional set.
                if (binding.button1.visibility != View.VISIBLE)
                    binding.button1.visibility = View.VISIBLE
                if (binding.button2.visibility == View.VISIBLE)
                    binding.button2.visibility = View.GONE
                if (binding.button3.visibility == View.VISIBLE)
                    binding.button3.visibility = View.GONE
            } else {
                // 已有设备信息，在页眉文本中显示设备信息和当前状态
                if (binding.button1.visibility == View.VISIBLE)
                    binding.button1.visibility = View.GONE
                // The string for the current state is used as a format pattern with btDeviceInfo
                // as its only argument, so a pattern that needs more arguments makes String.format
                // throw.
                binding.text1.text = String.format(
                        view.context.getText(chooseResId(state)).toString(),
                        btDeviceInfo)
                // PreConnect shows only the connect button (button2); Connecting, PostConnect and
                // RetrievingProjectList all show only the disconnect button (button3), with
                // button1 already hidden above.
                when(state) {
                    State.PreConnect -> {
                        binding.button2.visibility = View.VISIBLE
                        binding.button3.visibility = View.GONE
                    }
                    else -> {
                        binding.button2.visibility = View.GONE
                        binding.button3.visibility = View.VISIBLE
                    }
                }
            }
            // Click collectors run in controller.viewScope and stop when that scope is cancelled.
            // They are launched at the first bind of this holder only; a rebind keeps them.
            if (collecting) return
            collecting = true
            // The cast requires the controller's parent to be a DiniController, or the click
            // throws ClassCastException.
            binding.button1.clicks().onEach {
                (controller.parentController as DiniController).setCurrentItem(DiniController.DEVICES_CONTROLLER, true)
            }.launchIn(controller.viewScope)
            binding.button2.clicks().onEach {
                controller.onConnectClick()
            }.launchIn(controller.viewScope)
            binding.button3.clicks().onEach {
                controller.onDisconnectClick()
            }.launchIn(controller.viewScope)
        }

        /**
         * Exhaustive when with no else branch, so adding a State fails compilation until it is
         * given a string.
         */
        private fun chooseResId(state: State): Int {
            return when(state) {
                State.PreConnect -> R.string.connection_header_desc1
                State.Connecting -> R.string.connection_header_desc2
                State.PostConnect -> R.string.connection_header_desc3
                State.RetrievingProjectList -> R.string.connection_header_desc4
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HeaderViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Stored on the adapter rather than the holder, because updateGplProgress also needs it.
        binding = ConnectionHeaderBinding.inflate(inflater, parent, false)
        return HeaderViewHolder(binding.root)
    }

    override fun onBindViewHolder(holder: HeaderViewHolder, position: Int) {
        // 页眉只有一个item，不意味着就不要去更新内部呈现的内容
        holder.bind()
    }

    override fun getItemCount(): Int {
        // Always one item, whatever the state or device string, so the header row is never
        // removed.
        return 1
    }

    // 正在拉取列表，在页眉文本中显示设备信息和已拉取的数量
    fun updateGplProgress(count: Int) {
        // Writes the text directly without a rebind, so it lasts only until the next bind, for
        // example when an update call rewrites text1 from the state string. The format gets the
        // device string first, then the count, and controller.activity must be non-null or the !!
        // throws NullPointerException.
        binding.text1.text = String.format(
            controller.activity!!.getText(R.string.connection_header_desc5).toString(),
            btDeviceInfo, count
        )
    }

    /**
     * 根据入参更新内部变量并调用[update]
     */
    fun update(state: State, btDeviceInfo: String) {
        // Stores the new device string before update(state) notifies, so the rebind sees both new
        // values together.
        this.btDeviceInfo = btDeviceInfo
        update(state)
    }

    fun update(state: State) {
        this.state = state
        // Rebinding the single item is what refreshes the text and buttons; changing state alone
        // changes nothing on screen.
        notifyDataSetChanged()
    }
}
