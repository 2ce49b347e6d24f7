/*
 * Stand-in for the host's multi-line list API: the table from a row's view type to the factory
 * that builds its view holder, filled in by the subclass's init.
 */
package com.yy.mobile.plugin.homeapi.ui.multiline

import android.support.v7.widget.RecyclerView
import android.util.SparseArray
import android.view.ViewGroup

abstract class BaseViewHolderMapping(val presenter: IMultiLinePresenter) {
    private val factories = SparseArray<ViewHolderFactory>()

    init {
        init()
    }

    protected abstract fun init()

    protected fun register(type: Int, factory: ViewHolderFactory) {
        factories.put(type, factory)
    }

    fun getFactory(type: Int): ViewHolderFactory? = factories.get(type)

    interface ViewHolderFactory {
        fun create(parent: ViewGroup, presenter: IMultiLinePresenter): RecyclerView.ViewHolder
    }
}
