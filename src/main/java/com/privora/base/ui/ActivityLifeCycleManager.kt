/*
 * Keeps a list of live activities by registering itself as the application's lifecycle callback.
 * Each activity is added when it is created and removed when it is destroyed, so the list holds
 * only activities that have been created and not yet destroyed. One lazily created instance is
 * shared. Nothing is tracked until init has been called with the Application.
 */
package com.privora.base.ui

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.LinkedList

class ActivityLifeCycleManager : Application.ActivityLifecycleCallbacks {

    /**
     * Activity集合
     */
    private val mActivityList: MutableList<Activity> = LinkedList()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        mActivityList.add(activity)
    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {

    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {
        mActivityList.remove(activity)
    }

    fun init(application: Application) {
        application.registerActivityLifecycleCallbacks(this)
    }

    companion object {
        /**
         * Built on first access under a lock, so concurrent first callers all get the same object.
         */
        val instance: ActivityLifeCycleManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ActivityLifeCycleManager() }

        @JvmName("instanceValue")
        fun getInstance() = instance
    }

    val activityList: MutableList<Activity> @JvmName("activityListValue") get() = getActivityList()

    /**
     * Returns the backing list itself rather than a snapshot, so any edits made by callers change
     * what the manager tracks.
     */
    fun getActivityList(): MutableList<Activity> {
        return mActivityList
    }
}
