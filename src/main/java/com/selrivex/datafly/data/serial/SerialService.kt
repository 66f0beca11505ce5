/*
 * Keeps one serial link to the level in a bound service, outside any screen's lifetime. Socket
 * callbacks come in on the socket's thread, and the service filters them by connected and socket.
 * It then posts them through mainLooperHandler, where dispatch hands them to the attached listener
 * or queues them until attach replays them. disconnect clears the socket, the interceptor and the
 * connected flag. detach while connected puts the service in the foreground, and attach takes it
 * out.
 */
package com.selrivex.datafly.data.serial

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import com.selrivex.datafly.AppConstants
import java.io.IOException
import timber.log.Timber

/**
 * Holds the serial link to the level while the screens come and go.
 *
 * A screen binds, attaches itself as [SerialListener] and hands a [SerialSocket] to [connect].
 * Socket events reach the attached listener on the main thread; events that arrive while no
 * listener is attached are queued and delivered on the next attach. Received bytes first go to
 * the [Interceptor] set by [setupInterceptor], on the reading thread.
 *
 * While connected with no listener attached, the service runs in the foreground with a
 * notification that can disconnect the link.
 */
class SerialService : Service(), SerialListener {

    /**
     * Clients that bind get this instance through service.
     */
    inner class SerialBinder : Binder() {
        val service: SerialService
            get() = this@SerialService
    }

    val mainLooperHandler = Handler(Looper.getMainLooper())

    private val binder: IBinder = SerialBinder()
    /**
     * Only touched on the main thread: dispatch fills it from a posted runnable, and attach, which
     * checks for the main thread, empties it.
     */
    private val queue = ArrayDeque<(SerialListener) -> Unit>()

    private var socket: SerialSocket? = null
    private var listener: SerialListener? = null

    /**
     * Volatile because the reading thread reads it while the main thread sets and clears it; the
     * same holds for connected.
     */
    @Volatile
    private var interceptor: Interceptor? = null

    @Volatile
    private var connected = false

    private var foreground = false

    private val disconnectReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == AppConstants.INTENT_ACTION_DISCONNECT) {
                // Read before disconnect clears it, so the error is sent only when a link was up.
                val wasConnected = connected
                disconnect()
                if (wasConnected) dispatch { it.onSerialIoError(IOException("disconnected")) }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        val filter = IntentFilter(AppConstants.INTENT_ACTION_DISCONNECT)
        // RECEIVER_NOT_EXPORTED exists from API 33 and keeps other apps from sending to this
        // receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(disconnectReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(disconnectReceiver, filter)
        }
    }

    override fun onDestroy() {
        cancelNotification()
        disconnect()
        unregisterReceiver(disconnectReceiver)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder = binder

    // API for the screens ------------------------------------------------------------------------

    /**
     * Opens the link; the outcome arrives as onSerialConnect or onSerialConnectError.
     */
    @Throws(IOException::class)
    fun connect(socket: SerialSocket) {
        // Closing first also clears the interceptor, so setupInterceptor must come after connect.
        disconnect()
        this.socket = socket
        // Returns at once; the socket reports back on its own thread.
        socket.connect(this)
    }

    fun disconnect() {
        // Cleared first, so reads still arriving from the old socket are dropped by onSerialRead.
        connected = false
        interceptor = null
        cancelNotification()
        socket?.disconnect()
        socket = null
    }

    @Throws(IOException::class)
    fun write(data: ByteArray) {
        val socket = socket
        // Writing is refused until onSerialConnect has arrived.
        if (!connected || socket == null) throw IOException("not connected")
        socket.write(data)
    }

    /**
     * Received bytes go to this interceptor; null stops the routing.
     */
    fun setupInterceptor(interceptor: Interceptor?) {
        this.interceptor = interceptor
    }

    fun attach(listener: SerialListener) {
        // The queue and listener are main-thread state; a call from any other thread gets
        // IllegalStateException.
        check(Looper.getMainLooper().thread == Thread.currentThread()) { "not in main thread" }
        cancelNotification()
        this.listener = listener
        // Events queued while detached are replayed in arrival order.
        while (queue.isNotEmpty()) queue.removeFirst().invoke(listener)
    }

    fun detach() {
        // With no link, detaching only clears the listener; later events wait in the queue.
        if (connected) createNotification()
        listener = null
    }

    // SerialListener, called by the socket on its thread -----------------------------------------

    override fun onSerialConnect() {
        // After disconnect the socket is null, so late callbacks from it are ignored.
        if (socket == null) return
        connected = true
        dispatch { it.onSerialConnect() }
    }

    override fun onSerialConnectError(e: Exception) {
        if (socket == null) return
        dispatch { it.onSerialConnectError(e) }
        // Posted after the error, so the listener sees the error before disconnect runs on the
        // same handler.
        disconnectOnMain()
    }

    override fun onSerialRead(data: ByteArray) {
        if (!connected) return
        try {
            // Runs on the reading thread, before the bytes are posted to the listener.
            interceptor?.onReceive(data)
        } catch (e: Exception) {
            // A reply that the interceptor can't handle ends the link like an I/O error.
            Timber.e(e)
            onSerialIoError(e)
            return
        }
        // Raw reads are not queued for a detached listener.
        mainLooperHandler.post { listener?.onSerialRead(data) }
    }

    override fun onSerialIoError(e: Exception) {
        if (!connected) return
        // Cleared at once, so only the first error of a link is reported.
        connected = false
        dispatch { it.onSerialIoError(e) }
        disconnectOnMain()
    }

    private fun disconnectOnMain() {
        mainLooperHandler.post { disconnect() }
    }

    private fun dispatch(event: (SerialListener) -> Unit) {
        mainLooperHandler.post {
            val current = listener
            // The listener is checked when the runnable runs, not when it was posted. An event
            // therefore lands in the queue if the screen detached in between.
            if (current != null) event(current) else queue.addLast(event)
        }
    }

    // Foreground notification --------------------------------------------------------------------

    private fun createNotification() {
        // Calling it twice still shows only one notification.
        if (foreground) return
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                AppConstants.NOTIFICATION_CHANNEL, "Background service",
                NotificationManager.IMPORTANCE_LOW
            )
            channel.setShowBadge(false)
            manager.createNotificationChannel(channel)
        }
        // From API 31 a PendingIntent must state its mutability. UPDATE_CURRENT refreshes the
        // extras of an existing one.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        else PendingIntent.FLAG_UPDATE_CURRENT
        // setPackage makes the broadcast explicit, so the not-exported receiver gets it.
        val disconnectIntent = Intent(AppConstants.INTENT_ACTION_DISCONNECT).setPackage(packageName)
        val restartIntent = Intent()
            .setComponent(ComponentName(this, AppConstants.INTENT_CLASS_MAIN_ACTIVITY))
            .setAction(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER)
        val disconnectPendingIntent = PendingIntent.getBroadcast(this, 1, disconnectIntent, flags)
        val restartPendingIntent = PendingIntent.getActivity(this, 1, restartIntent, flags)
        val text = socket?.name?.let { "Connected to $it" } ?: "Background Service"
        val notification = NotificationCompat.Builder(this, AppConstants.NOTIFICATION_CHANNEL)
            .setSmallIcon(android.R.drawable.stat_sys_data_bluetooth)
            .setContentTitle("DataFly")
            .setContentText(text)
            .setContentIntent(restartPendingIntent)
            .setOngoing(true)
            .addAction(NotificationCompat.Action(0, "Disconnect", disconnectPendingIntent))
            .build()
        try {
            startForeground(AppConstants.NOTIFY_MANAGER_START_FOREGROUND_SERVICE, notification)
            // Set only after startForeground succeeded, so cancelNotification does nothing after a
            // refusal.
            foreground = true
        } catch (e: Exception) {
            // Starting a foreground service can be refused (e.g. from the background on API 31+);
            // the link then simply keeps running without the notification.
            Timber.e(e)
        }
    }

    private fun cancelNotification() {
        if (!foreground) return
        // true also removes the notification.
        @Suppress("DEPRECATION")
        stopForeground(true)
        foreground = false
    }
}
