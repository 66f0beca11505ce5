/*
 * Runs two line-based serial dialogues with the device: reading its project list (GPL) and
 * downloading one project (GPD) into a file. Each public entry point stores its callbacks, sets
 * currentTask and registers this interceptor through startTask. Incoming bytes are buffered until
 * a CRLF arrives, reduced to one response line and routed by the current task. Project and data
 * lines are answered with Q to ask for the next line, a PE field ends the task, and an E line
 * makes the task's command be sent again. During a download, lines pass through a channel to a
 * single-threaded coroutine that writes them to the file, while progress and result callbacks are
 * posted to the main thread.
 */
package com.selrivex.datafly.data.serial

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import timber.log.Timber

@Suppress("ControlFlowWithEmptyBody")
class DiniSerialProjMgmt(serialService: SerialService) : Interceptor(serialService) {

    companion object {
        private const val NO_NAME = "noname"
        /**
         * Compared exactly against M5Line.firstValue, spaces included, to recognise the
         * placeholder entry.
         */
        private const val ADR1 = "Adr     1"
    }

    /**
     * Only GPL and GPD are ever assigned to currentTask here; its name appears in the retry logs.
     */
    private enum class Command {
        GPL, //getProjectList
        RPD, //removeProject
        GPD, //pullProject
        SPD, //pushProject
        Q,
        E,
    }

    /**
     * Kept so a retry can rebuild the full "GPD <name>" command.
     */
    private var selectedProject: String? = null

    private var currentTask: Command? = null

    private var callbackGpdReadingPrg: ((Int) -> Unit)? = null

    private var callbackGplReadingPrg: ((Int) -> Unit)? = null

    private var callbackGpdIsComplete: (() -> Unit)? = null

    /**
     * Reset only in finishTask, so the limit of 10 retries covers the whole task, not a single
     * line.
     */
    private var cmdRetryCount = 0

    private var readingLineCount = 0

    /**
     * Holds partial chunks, because one response line can arrive split across several onReceive
     * calls.
     */
    private var lineBuffer = ""

    private val projectList = mutableListOf<String>()

    /**
     * Limited to one thread, so the file writer and the queued channel sends never run in
     * parallel.
     */
    private val ioScope = CoroutineScope(Dispatchers.IO.limitedParallelism(1))

    /**
     * A rendezvous channel: each send waits until the writer coroutine receives the line.
     */
    private val channelWriteLine = Channel<String>()

    private var callbackGplResultList: ((List<String>) -> Unit)? = null

    override fun onReceive(data: ByteArray) {
        if (currentTask == null) return

        val m5lString = String(data)

        // A chunk without a trailing CRLF is only buffered, and processing waits for the rest of
        // the line.
        if (!serialPortConcatLine(m5lString)) return
        val responseLine = serialPortReadLine()

        when (currentTask) {
            Command.GPL -> taskContinue("GPL", responseLine) {
                loopGPL(responseLine)
            }

            Command.GPD -> taskContinue("GPD $selectedProject", responseLine) {
                loopGPD(responseLine)
            }

            Command.SPD -> pushProject()
            Command.RPD -> removeProject()
            else -> {}
        }
    }

    private fun serialPortConcatLine(msg: String): Boolean {
        lineBuffer += msg
        return lineBuffer.endsWith("\r\n")
    }

    private fun serialPortReadLine(): String {
        val notEmptyLines = lineBuffer.split("\r\n")

        val responseLine = if (notEmptyLines.size > 1) {
            // Only the first non-blank line is returned; any later lines in the same buffer are
            // discarded when it is cleared.
            notEmptyLines.first { it.isNotBlank() }
        } else {
            notEmptyLines[0]
        }
        lineBuffer = ""
        return responseLine
    }

    private fun getProjectList(callbackResult: (List<String>) -> Unit) {
        callbackGplResultList = callbackResult
        projectList.clear()
        currentTask = Command.GPL
        startTask("GPL")
    }

    fun getProjectList(
        callbackResultL: (List<String>) -> Unit,
        callbackReading: (Int) -> Unit
    ) {
        callbackGplReadingPrg = callbackReading
        Timber.i("Start GPL")
        getProjectList(callbackResultL)
    }

    private fun pullProject(
        projectName: String,
        callbackResult: () -> Unit
    ) {
        callbackGpdIsComplete = callbackResult
        currentTask = Command.GPD
        selectedProject = projectName
        startTask("GPD $projectName")

        // The writer is started right after the command is sent; it creates the file and then
        // waits on the channel.
        ioScope.launch {
            val factFile = baseContext().createDat(projectName)

            factFile.bufferedWriter().use { out ->
                // Errors while receiving or writing lines are swallowed; the file is still closed
                runCatching {
                    while (isActive) {
                        val messageLine = channelWriteLine.receive()
                        // PE only closes the file and is never written to it.
                        if (messageLine == "PE") break
                        out.write("$messageLine\r\n")
                    }
                }
            }

            Timber.i("I'm working in thread ${Thread.currentThread().name}")
        }
    }

    fun pullProject(
        projectName: String,
        callbackResultN: () -> Unit,
        callbackReading: (Int) -> Unit
    ) {
        callbackGpdReadingPrg = callbackReading
        pullProject(projectName, callbackResultN)
    }

    override fun finishTask() {
        // currentTask is cleared before the interceptor is detached, so onReceive ignores any
        // bytes that are still in flight.
        currentTask = null
        super.finishTask()
        cmdRetryCount = 0
        readingLineCount = 0
    }

    private fun taskContinue(cmdFull: String, responseLine: String, onResponse: (String) -> Unit) {

        // Example: on the third E of a task, cmdRetryCount is 2, the log shows "(3)", the command
        // is sent again and the count becomes 3.
        if (responseLine == "E") {
            val cmdName = currentTask?.name
            Timber.e("continue $cmdName, responseLine = 'E'")
            val tryCount = 10

            if (cmdRetryCount < tryCount) {
                Timber.i("Try again '$cmdName' command (${cmdRetryCount + 1})")
                sendCmd(cmdFull)
                cmdRetryCount ++
                return
            }

            val errorLog =  when (currentTask) {
                Command.GPL-> "DiNi reported error while retrieving project list"
                Command.GPD -> "DiNi reported error while downloading a project"
                else -> "Unknown command task: $currentTask"
            }

            // A download's file writer gets the end marker, so it closes the file. The task is
            // finished before throwing, so the interceptor is already detached when the exception
            // propagates.
            if (currentTask == Command.GPD) ioScope.launch { channelWriteLine.send("PE") }
            finishTask()
            Timber.e(errorLog)
            // TODO: Что выводит эксепшен?
            throw Exception(errorLog)
        }

        onResponse.invoke(responseLine)
    }

    private fun loopGPL(responseLine: String) {
        callbackGplReadingPrg?.run {
            mainLooperHandler().post {
                // Pre-increment, so the first line reports 1; the count runs on the main thread.
                invoke(++readingLineCount)
            }
        }
        val field2 = M5Line(responseLine).secondValue
        if (field2.startsWith("PN ")) {
            val projectName = field2.substring(3).trim()
            // Example: field2 "PN noname" with first value ADR1 is skipped, while "PN noname" at
            // any other address is kept.
            if (projectName != NO_NAME || M5Line(responseLine).firstValue != ADR1) {
                projectList.add(projectName)
            }
            // Q asks the device for the next line; without it the dialogue stalls.
            sendCmd("Q")
        } else if (field2 == "PE") {
            finishTask()
            callbackGplResultList?.run {
                mainLooperHandler().post {
                    // A copy is posted, so a later GPL clearing projectList cannot change the list
                    // the caller receives.
                    invoke(projectList.toList())
                }
            }
        }
    }

    private fun loopGPD(responseLine: String) {
        val field2 = M5Line(responseLine).secondValue

        if (field2 == "PE") {
            // PE is sent from a coroutine because the channel send suspends, and onReceive must
            // not block.
            ioScope.launch {
                channelWriteLine.send("PE")
            }
            finishTask()

            callbackGpdIsComplete?.run {
                mainLooperHandler().post {
                    invoke()
                }
            }
        } else {
            ioScope.launch {
                channelWriteLine.send(responseLine)
            }
            callbackGpdReadingPrg?.run {
                mainLooperHandler().post {
                    invoke(++readingLineCount)
                }
            }
            sendCmd("Q")
        }
    }

    private fun removeProject(
    ) {
        // TODO: Вставить функцию блеть
    }

    private fun pushProject(
    ) {

    }
}
