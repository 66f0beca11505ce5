/*
 * Keeps a search field in step with a query that outlives the view. Every text change is stored in
 * query and passed to the subclass. The query is also written to and read from the instance state,
 * and createOptionsMenu reopens the field with it. The expand listener and
 * expandActionViewFromInteraction decide whether a field that opens takes the focus.
 */
package com.selrivex.datafly.ui.base.controller

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.annotation.IdRes
import androidx.annotation.MenuRes
import androidx.appcompat.widget.SearchView
import androidx.viewbinding.ViewBinding
import com.hannesdorfmann.mosby3.mvp.MvpView
import com.selrivex.datafly.ui.base.presenter.MviSearchablePresenter

/**
 * A [MosbyController] with a search field in its menu. Subclasses call [createOptionsMenu] from
 * onCreateOptionsMenu and get every change of the query in [onSearchViewQueryTextChange]. The
 * query outlives the view: a recreated menu opens the search field with it again.
 */
abstract class SearchableMosbyController<VB : ViewBinding, V : MvpView, P : MviSearchablePresenter<V, *>>(
    bundle: Bundle? = null
) : MosbyController<VB, V, P>(bundle) {

    /**
     * The last text of the search field; "" means no search, so the field stays closed when the
     * menu is rebuilt.
     */
    private var query = ""

    /**
     * True when the user opened the search field; a field reopened with a restored query does not
     * take the focus (and so does not show the keyboard).
     */
    private var expandActionViewFromInteraction = false

    /**
     * Set to true just before an expansion the user triggers; the next expansion uses it up.
     */
    fun setExpandActionViewFromInteraction(fromInteraction: Boolean) {
        expandActionViewFromInteraction = fromInteraction
    }

    fun createOptionsMenu(
        menu: Menu,
        inflater: MenuInflater,
        @MenuRes menuId: Int,
        @IdRes searchItemId: Int
    ) {
        inflater.inflate(menuId, menu)
        // Without the item or a SearchView action view, no listeners are installed and no query is
        // tracked.
        val searchItem = menu.findItem(searchItemId) ?: return
        val searchView = searchItem.actionView as? SearchView ?: return

        searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                // The flag is reset after each expansion, so later programmatic expansions default
                // to no focus.
                if (!expandActionViewFromInteraction) searchView.clearFocus()
                expandActionViewFromInteraction = false
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean = true
        })

        // The query is put back before the text listener is set, so restoring a query such as
        // "abc" does not report a change to the subclass.
        val restoredQuery = query
        if (restoredQuery.isNotEmpty()) {
            // Expanding calls the expand listener first, which clears the focus because the flag
            // is false.
            searchItem.expandActionView()
            searchView.setQuery(restoredQuery, false)
            searchView.clearFocus()
        }

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(text: String?): Boolean {
                // Submitting only hides the keyboard; the change callback has already passed the
                // query on.
                searchView.clearFocus()
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // A null text is stored as "", which leaves the field closed when the menu is
                // rebuilt.
                query = newText ?: ""
                onSearchViewQueryTextChange(newText)
                return true
            }
        })
    }

    /**
     * Called with the search field's text on every change, and with "" when it is closed.
     */
    open fun onSearchViewQueryTextChange(newText: String?) {}

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Lets the query survive the loss of the process, not only the recreation of the view.
        outState.putString(KEY_QUERY, query)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        query = savedInstanceState.getString(KEY_QUERY).orEmpty()
    }

    private companion object {
        const val KEY_QUERY = "SearchableMosbyController.query"
    }
}
