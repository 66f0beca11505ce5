/*
 * Shows one Bluetooth device row in the Step 1 list. BtDeviceItem calls bind on each bind, which
 * puts the device name in the title and the address in the subtitle, then picks an icon and colour
 * from the device class. The pin button's listener is set once at construction and sends the row's
 * position to the adapter's click listener.
 */
package com.selrivex.datafly.ui.measurement.dini.step1

import android.view.View
import com.selrivex.datafly.R
import com.selrivex.datafly.databinding.BtDeviceItemBinding
import eu.davidea.viewholders.FlexibleViewHolder

/**
 * ViewHolder used in the adapter that serves the list of Bluetooth devices in Step 1 of
 * Measurement.
 */
class BtDeviceHolder(view: View, val adapter: BtDeviceAdapter) : FlexibleViewHolder(view, adapter) {
    private val binding = BtDeviceItemBinding.bind(view)

    init {
        // The position is read when the click happens, not at bind time, so it follows the row
        // after items move or the holder is reused.
        binding.pin.setOnClickListener {
            adapter.clickListener.onPinClick(bindingAdapterPosition)
        }
    }

    fun bind(item: BtDeviceItem) {
        val device = item.device

        binding.title.text = device.name
        binding.subtitle.visibility = View.VISIBLE
        binding.subtitle.text = device.address

        // The icon choice is posted to the view's message queue, so it runs after bind returns
        // rather than during it.
        itemView.post {
            // Display appropriate icons depending on device class
            with(device.bluetoothClass) {
                // Ranges are inclusive; for example, a deviceClass of 300 falls in 256..511 and
                // gets the cyan computer icon, while 768 matches no range and falls to the else
                // branch.
                when (this.deviceClass) {
                    in 256..511 -> {
                        binding.image.setImageResource(R.drawable.ic_computer_24dp)
                        binding.image.setColorName("cyan")
                    }
                    in 512..767 -> {
                        binding.image.setImageResource(R.drawable.ic_phone_24dp)
                        binding.image.setColorName("purple")
                    }
                    in 1024..1279 -> {
                        binding.image.setImageResource(R.drawable.ic_headset_mic_24dp)
                        binding.image.setColorName("red")
                    }
                    else -> {
                        // Any class outside the three ranges above gets the orange Bluetooth icon.
                        binding.image.setImageResource(R.drawable.ic_bluetooth_24dp)
                        binding.image.setColorName("orange")
                    }
                }
            }
        }
    }
}
