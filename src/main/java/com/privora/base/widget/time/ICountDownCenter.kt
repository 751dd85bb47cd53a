/*
 * Declares a countdown hub that starts and stops ticking, registers java.util.Observer instances
 * and refreshes a bound RecyclerView.
 */
package com.privora.base.widget.time

import androidx.recyclerview.widget.RecyclerView
import java.util.Observer

interface ICountDownCenter {
    fun startCountdown()

    fun stopCountdown()

    fun addObserver(o: Observer?)

    fun deleteObservers()

    fun containHolder(o: Observer):Boolean

    fun bindRecyclerView(view: RecyclerView?)

    fun notifyAdapter()
}
