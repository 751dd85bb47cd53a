package com.privora.base.widget.time

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.util.Observable
import java.util.Observer

/**
 * 倒计时中心: one clock shared by the countdowns of a list. Every interval ms it tells its
 * observers (the list's view holders) which adapter positions are on screen, as a PostionFL.
 * With autoStart the clock runs from construction; otherwise from the first startCountdown.
 * deleteObservers drops every observer and stops the clock.
 */
class CountDownIpm(private val interval: Long, autoStart: Boolean) : Observable(), ICountDownCenter {

    /**
     * First and last adapter positions on screen, RecyclerView.NO_POSITION when unknown.
     */
    class PostionFL(val firstPosition: Int, val lastPosition: Int)

    private val handler = Handler(Looper.getMainLooper())
    private val holders = HashSet<Observer>()
    private var recyclerView: RecyclerView? = null
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            if (!running) return
            setChanged()
            notifyObservers(visibleRange())
            handler.postDelayed(this, interval)
        }
    }

    init {
        if (autoStart) startCountdown()
    }

    override fun startCountdown() {
        if (running) return
        running = true
        handler.postDelayed(tick, interval)
    }

    override fun stopCountdown() {
        running = false
        handler.removeCallbacks(tick)
    }

    @Synchronized
    override fun addObserver(o: Observer?) {
        if (o == null) return
        holders.add(o)
        super.addObserver(o)
    }

    @Synchronized
    override fun deleteObservers() {
        super.deleteObservers()
        holders.clear()
        stopCountdown()
    }

    @Synchronized
    override fun deleteObserver(o: Observer?) {
        super.deleteObserver(o)
        if (o != null) holders.remove(o)
    }

    @Synchronized
    override fun containHolder(o: Observer): Boolean {
        return holders.contains(o)
    }

    override fun bindRecyclerView(view: RecyclerView?) {
        recyclerView = view
    }

    override fun notifyAdapter() {
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    private fun visibleRange(): PostionFL {
        val manager = recyclerView?.layoutManager as? LinearLayoutManager
            ?: return PostionFL(RecyclerView.NO_POSITION, RecyclerView.NO_POSITION)
        return PostionFL(manager.findFirstVisibleItemPosition(), manager.findLastVisibleItemPosition())
    }
}
