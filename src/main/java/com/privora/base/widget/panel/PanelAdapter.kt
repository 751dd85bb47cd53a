package com.privora.base.widget.panel

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter of a table that scrolls both ways: getRowCount x getColumnCount cells, each with a view
 * type and a view holder bound by its row and column.
 */
abstract class PanelAdapter {

    abstract fun getRowCount(): Int

    abstract fun getColumnCount(): Int

    open fun getItemViewType(row: Int, column: Int): Int {
        return 0
    }

    abstract fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder

    abstract fun onBindViewHolder(holder: RecyclerView.ViewHolder, row: Int, column: Int)
}
