/*
 * Builds a list of files from project folders inside a user-granted document tree and pushes it to
 * the view as an MVI state stream. A saved tree URI preference is watched, and each value it emits
 * starts a background scan. The scan walks the sub-directories, parses each ProjectInformation.xml
 * and flattens every job's files into items tagged with the project's folder id. An empty result
 * becomes NotGrant. Rescans reuse the same scan but are gated by the shared hasGrant flag.
 */
package com.selrivex.datafly.ui.measurement.tstrim.step2a

import android.content.Context
import android.net.Uri
import com.gitlab.mvysny.konsumexml.konsumeXml
import com.hannesdorfmann.mosby3.mvi.MviBasePresenter
import com.lazygeniouz.dfc.file.DocumentFileCompat
import com.selrivex.datafly.data.measurement.Job
import com.selrivex.datafly.data.measurement.ProjectData
import com.selrivex.datafly.data.preference.PreferencesHelper
import com.selrivex.datafly.util.lang.readStringAndClose
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.io.FileInputStream
import kotlin.io.use
import timber.log.Timber
import toothpick.InjectConstructor

@InjectConstructor
class TDataListPresenter(
    val context: Context,
    val preferences: PreferencesHelper,
) : MviBasePresenter<TDataListContract.View, TDataListContract.ViewState>() {

    /**
     * Written on the io thread by the preference pipeline and read by rescans; it is true only
     * when the latest scan found items, so an empty folder also blocks rescans.
     */
    private var hasGrant: Boolean = false

    override fun bindIntents() {
        // Starts the preference watch once on bind; switchMap discards a scan still running when
        // the URI changes.
        val projectsLogs = intent { Observable.just(true) }
            .switchMap { obsProjectsDir() }

        val rescan = intent(TDataListContract.View::rescanProjectsDirIntent)
            .switchMap { rescanProjectsDir() }

        val initialState = TDataListContract.ViewState.Builder().build()
        // Each partial state is folded onto the previous one, starting from the empty builder
        // state, and rendering happens on the main thread.
        subscribeViewState(
            Observable
                .mergeArray(projectsLogs, rescan)
                .scan(initialState, BiFunction { state, event ->
                    event.computeNewState(state)
                })
                .observeOn(AndroidSchedulers.mainThread()),
            TDataListContract.View::render
        )
    }

    private fun obsProjectsDir(): Observable<TDataListContract.PartialState> {
        return preferences.rxTrimbleDataUri()
            .asObservable()
            .observeOn(Schedulers.io())
            .map { dir ->
                if (dir.isEmpty()) emptyList()
                else scanPublicTrimbleData(Uri.parse(dir))
            }
            .doOnNext { hasGrant = it.isNotEmpty() }
            .map { items ->
                if (items.isEmpty())
                    TDataListContract.PartialState.NotGrant
                else
                    TDataListContract.PartialState.Items(items)
            }
    }

    private fun rescanProjectsDir(): Observable<TDataListContract.PartialState> {
        return Observable
            .just(preferences.trimbleDataUri().get())
            .filter { hasGrant }
            .filter { it.isNotEmpty() }
            .observeOn(Schedulers.io())
            .doOnNext { Timber.i("re scanning projects dir") }
            .map { dir ->
                val items = scanPublicTrimbleData(Uri.parse(dir))
                TDataListContract.PartialState.Items(items)
            }
    }

    // Collects the files of every job listed in the ProjectInformation.xml of each project sub-directory
    private fun scanPublicTrimbleData(uri: Uri): List<TDataItem> {
        // An unopenable tree gives an empty list, which the preference pipeline reports as
        // NotGrant.
        val basePick = DocumentFileCompat.fromTreeUri(context, uri) ?: return emptyList()
        return basePick.listFiles()
            .asSequence()
            .filter { it.isDirectory() }
            .map {
                // Only direct children named exactly ProjectInformation.xml are read; nested
                // folders are not searched.
                it.listFiles()
                    .filter { f -> f.name == "ProjectInformation.xml" }
                    .map { f -> readProjectInformation(f.uri) }
            }
            .flatten()
            .filterNotNull()
            .map { project ->
                project.jobItems
                    .flatMap(Job::files)
                    .map { file -> TDataItem(file, project.folderId) }
            }
            .flatten()
            .toList()
    }

    private fun readProjectInformation(uri: Uri?): ProjectData? {
        if (uri == null) return null
        val pfd = context.contentResolver
            .openFileDescriptor(uri, "r")
            ?: return null
        // use closes the descriptor even when parsing throws; the error is printed and null skips
        // that project.
        pfd.use {
            val text = FileInputStream(it.fileDescriptor).readStringAndClose()
            try {
                return text.konsumeXml().child("projectData") { ProjectData.xml(this) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return null
    }
}
