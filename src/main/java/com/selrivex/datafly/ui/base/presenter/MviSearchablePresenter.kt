/*
 * The view and the presenter share one subject: the view pushes queries into it and the
 * presenter's streams read from it.
 */
package com.selrivex.datafly.ui.base.presenter

import com.hannesdorfmann.mosby3.mvi.MviBasePresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import io.reactivex.subjects.BehaviorSubject

/**
 * An MVI presenter of a screen with a search field: the screen hands each query over with
 * [setQuery], and subclasses read the latest one (starting with "") from [queryRelay].
 */
abstract class MviSearchablePresenter<V : MvpView, VS> : MviBasePresenter<V, VS>() {

    /**
     * A BehaviorSubject replays its latest value to every new subscriber, so a stream bound late
     * still starts from the current query.
     */
    protected val queryRelay: BehaviorSubject<String> = BehaviorSubject.createDefault("")

    fun setQuery(query: String) {
        queryRelay.onNext(query)
    }
}
