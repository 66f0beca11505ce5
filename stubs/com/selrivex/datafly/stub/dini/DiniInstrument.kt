package com.selrivex.datafly.stub.dini

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * Stands in for the Trimble DiNi digital level at the far end of the Bluetooth SPP link (the
 * instrument data/serial talks to). It holds projects as .dat files (one M5 line each) and answers
 * the app's ASCII commands, one CRLF-ended reply per command:
 * - GPL: its projects, addresses from 1, as "PN <name>" M5 lines, one per command (the next after
 *   each Q), then a "PE" line;
 * - GPD <name>: the project's .dat lines one per command (the next after each Q), then "PE";
 * - anything it can't make out (an unknown command or project, a garbled line, Q with nothing
 *   going on) gets "E".
 * [serve] runs it on a pair of byte streams: what the app writes to the socket, what the app reads.
 */
class DiniInstrument(projects: List<File>) {

    private val projects = LinkedHashMap<String, File>().apply {
        projects.forEach { put(it.name.removeSuffix(".dat"), it) }
    }

    /** Replies still to send, one per Q. */
    private var pending: Iterator<String>? = null

    /** Commands still to be garbled on the way in (noise on the link). */
    @Volatile
    private var garbled = 0

    private var streams: Pair<InputStream, OutputStream>? = null

    /** The next [commands] commands reach the level garbled, as over a noisy link. */
    fun garble(commands: Int) {
        garbled = commands
    }

    /** Deletes a project on the level (as from its keypad). */
    @Synchronized
    fun deleteProject(name: String) {
        projects.remove(name)
    }

    /** Answers the commands read from [fromApp] on [toApp], on its own thread, until unplugged. */
    fun serve(fromApp: InputStream, toApp: OutputStream) {
        unplug()
        streams = fromApp to toApp
        Thread({
            try {
                val line = StringBuilder()
                while (true) {
                    val b = fromApp.read()
                    if (b < 0) break
                    line.append(b.toChar())
                    if (line.endsWith("\r\n")) {
                        val reply = answer(line.removeSuffix("\r\n").toString())
                        line.setLength(0)
                        toApp.write("$reply\r\n".toByteArray())
                        toApp.flush()
                    }
                }
            } catch (ignored: IOException) {
                // The link is gone.
            }
        }, "DiniInstrument").apply { isDaemon = true }.start()
    }

    /** Ends the link: the app then reads the end of its stream. */
    fun unplug() {
        streams?.let { (i, o) ->
            runCatching { o.close() }
            runCatching { i.close() }
        }
        streams = null
    }

    @Synchronized
    private fun answer(command: String): String {
        if (garbled > 0) {
            garbled--
            return "E"
        }
        when {
            command == "GPL" ->
                pending = withEnd(projects.keys.mapIndexed { i, name -> m5(i + 1, "PN $name") })
            command.startsWith("GPD ") -> {
                val file = projects[command.substring(4)] ?: return "E"
                pending = withEnd(file.readLines().filter { it.isNotEmpty() })
            }
            command != "Q" || pending == null -> return "E"
        }
        val replies = pending!!
        val reply = replies.next()
        if (!replies.hasNext()) pending = null
        return reply
    }

    /** The lines, then "PE" at the next address. */
    private fun withEnd(lines: List<String>) = (lines + m5(lines.size + 1, "PE")).iterator()

    /**
     * An M5 line of 119 characters, laid out like the .dat lines: "For M5", the address, the value
     * and three empty fields, then a space.
     */
    private fun m5(address: Int, value: String): String =
        "For M5|Adr%6d|%-31s|".format(address, value) + (" ".repeat(22) + "|").repeat(3) + " "
}
