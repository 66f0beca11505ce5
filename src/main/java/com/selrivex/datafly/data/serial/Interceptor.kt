package com.selrivex.datafly.data.serial

import android.content.Context
import android.os.Handler

/**
 * An interceptor that processes responses from the serial port.
 * Provides utility methods for sending commands and managing task lifecycle.
 *
 * @property serialService The service responsible for serial communication
 */
abstract class Interceptor(private val serialService: SerialService) {

    /**
     * Initiates a new task by setting up this interceptor and sending the initial command.
     *
     * @param cmd The command to send to initiate the task
     */
    fun startTask(cmd: String) {
        // The interceptor is registered before the command is written, so the first reply is
        // routed to it.
        serialService.setupInterceptor(this)
        sendCmd(cmd)
    }

    /**
     * Processes received data from the serial port.
     * Implementations should handle the specific logic for their use case.
     *
     * @param data The raw byte array received from the serial port
     */
    abstract fun onReceive(data: ByteArray)

    /**
     * Sends a command string to the serial port.
     * Automatically appends CRLF to the command.
     */
    protected fun sendCmd(cmd: String) {
        // Every command is terminated with CRLF, which is the same terminator the replies use.
        val outCmd = "$cmd\r\n"
        serialService.write(outCmd.toByteArray())
    }

    /**
     * Ends the current task by clearing the interceptor from the service.
     * Can be overridden to add task-specific cleanup.
     */
    protected open fun finishTask() {
        // Passing null detaches this interceptor from the service.
        serialService.setupInterceptor(null)
    }

    /**
     * Provides access to the main thread's Handler.
     */
    protected fun mainLooperHandler(): Handler = serialService.mainLooperHandler

    /**
     * Provides access to the service's base Context.
     */
    protected fun baseContext(): Context = serialService.baseContext
}
