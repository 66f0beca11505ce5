/*
 * Saves the last used Bluetooth device's name and address as a Gson JSON string in a preference
 * and reads it back. save builds an instance from the device, turning a missing name into an empty
 * string. retrieve and retrieveFields parse the stored JSON again and return empty values while
 * nothing has been saved.
 */
package com.selrivex.datafly.data.preference

import android.bluetooth.BluetoothDevice
import com.google.gson.Gson

/**
 * Helper class for managing/retrieving bluetooth device information
 * from preferences.
 */
class BtDeviceInfo (private val name : String, private val address : String) {

    /**
     * This is a bracketed name and address; for example, a device named Probe with address
     * 00:11:22:33:44:55 gives [Probe 00:11:22:33:44:55].
     */
    private val info = "[$name $address]"

    companion object {
        /**
         * Convert [android.bluetooth.BluetoothDevice] to json and persist it as preference.
         */
        fun save(preferences : PreferencesHelper, bluetoothDevice: BluetoothDevice) {
            val gson = Gson()
            val deviceInfo = BtDeviceInfo(bluetoothDevice.name ?: "", bluetoothDevice.address)
            val json = gson.toJson(deviceInfo)
            preferences.lastUsedBtDevice().set(json)
        }

        fun retrieve(preferences : PreferencesHelper) : String {
            val gson = Gson()
            val json = preferences.lastUsedBtDevice().get()
            // An empty string is the preference's default, so it means no device has been saved
            // yet.
            return if (json == "") "" else gson.fromJson(json, BtDeviceInfo::class.java).info
        }

        fun retrieveFields(preferences: PreferencesHelper) : Array<String> {
            val gson = Gson()
            val json = preferences.lastUsedBtDevice().get()
            return if (json == "") arrayOf("", "") else  {
                val deviceInfo = gson.fromJson(json, BtDeviceInfo::class.java)
                arrayOf(deviceInfo.name, deviceInfo.address)
            }
        }
    }
}
