/*
 * Wraps a SelectionByIdQuickAdapter in a dialog built with chained setters. setSelectionLayout
 * must come first, because the id-based setters look up views in its content and do nothing when a
 * view is missing. setRecyclerView and setAdapter may come in either order, since each attaches
 * the adapter to whatever list is already set. The selection is held as item ids inside the
 * adapter.
 */
package com.alrolix.merchant.ui.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.alrolix.merchant.ui.adapter.selection.SelectionByIdQuickAdapter

/**
 * A dialog that lists items in a selection adapter; confirm hands the dialog (selectedIds) to the
 * listener and closes it, the dismiss view just closes it.
 */
class SelectionDialog(context: Context) : Dialog(context) {

    private var recyclerView: RecyclerView? = null
    private var adapter: SelectionByIdQuickAdapter<Any, *>? = null
    private var confirmListener: ((SelectionDialog) -> Unit)? = null

    /** Ids of the selected items, in list order. */
    val selectedIds: List<Int> get() = adapter?.getSelectionIds() ?: emptyList()

    fun setSelectionLayout(@LayoutRes layoutResId: Int): SelectionDialog = apply {
        setContentView(layoutResId)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun setRecyclerView(@IdRes id: Int): SelectionDialog = apply {
        recyclerView = findViewById(id)
        recyclerView?.adapter = adapter
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> setAdapter(adapter: SelectionByIdQuickAdapter<T, *>): SelectionDialog = apply {
        // The item type is not kept, so the adapter is stored as Any; setItems and
        // setSelectionItems rely on the caller passing items of the adapter's type.
        this.adapter = adapter as SelectionByIdQuickAdapter<Any, *>
        recyclerView?.adapter = adapter
    }

    fun setDismissId(@IdRes id: Int): SelectionDialog = apply {
        findViewById<View>(id)?.setOnClickListener { dismiss() }
    }

    fun setConfirmId(@IdRes id: Int): SelectionDialog = apply {
        findViewById<View>(id)?.setOnClickListener {
            confirmListener?.invoke(this)
            dismiss()
        }
    }

    fun setConfirmListener(listener: (SelectionDialog) -> Unit): SelectionDialog = apply {
        confirmListener = listener
    }

    @Suppress("UNCHECKED_CAST")
    fun setItems(items: List<*>?) {
        adapter?.setList(items as List<Any>?)
    }

    /** Marks these items selected, replacing the selection. */
    fun <T> setSelectionItems(items: List<T>) {
        adapter?.let { a ->
            a.selectionIds = items.filterNotNull().map { a.getIdByItem(it) }.toMutableList()
            // A full refresh, because the check state of any row may have changed.
            a.notifyDataSetChanged()
        }
    }
}
