/*
 * Gives screen ViewModels a shared way to run request blocks in viewModelScope and report outcomes
 * through two single-fire LiveData streams. Any exception is turned into a ResultException by
 * DealException, and its error code decides whether tokenInvalid or httpError runs before the
 * error event is posted. The finally stream gets 200 after every run, whether it succeeded or
 * failed. The UI observes getError and getFinally, and subclasses override the two hooks.
 */
package com.privora.base.ui

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.privora.base.AppLocalData
import com.privora.base.authlogin.AuthLoginSdk
import com.privora.base.http.BaseException
import com.privora.base.http.exception.DealException
import com.privora.base.http.exception.ResultException
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.utils.UserUtil
import com.privora.home.im.SocketManager
import com.jeremyliao.liveeventbus.LiveEventBus

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

open class BaseViewModel : ViewModel(), LifecycleObserver {


    private val error: SingleLiveEvent<BaseException> by lazy { SingleLiveEvent() }


    private val finally: SingleLiveEvent<Int> by lazy { SingleLiveEvent() }

    /**
     * id 当ui上有多个请求时，用来区分请求
     * block 请求体
     */
    fun launchUI(code: Int = 0, block: suspend CoroutineScope.() -> Unit) = viewModelScope.launch {
        try {
            // If the block runs longer than 30000 ms, a TimeoutCancellationException is thrown; it
            // is an Exception, so the catch below handles it like a failed request.
            withTimeout(30000) {
                block()
            }
        } catch (e: Exception) {
            val resultException = dealException(code, e)
            // viewModelScope runs on the main dispatcher, so setting value directly here is
            // allowed.
            error.value = BaseException(resultException, code)
        } finally {
            finally.value = 200
        }
    }

    /**
     * api同步请求
     */
    fun launchAsyncUI(
        id: Int = 0,
        block: suspend CoroutineScope.() -> Unit,
        block1: suspend CoroutineScope.() -> Unit,

        ) = viewModelScope.launch {

        try {
            // The two blocks run at the same time; if either throws, coroutineScope cancels the
            // other and rethrows, so the catch runs once.
            coroutineScope {
                val s = async { block() }
                val s1 = async { block1() }
                s.await()
                s1.await()
            }
        } catch (e: Exception) {
            val resultException = dealException(id, e)
            error.value = BaseException(resultException, id)
        } finally {
            finally.value = 200
        }
    }

    /**
     * Token失效， 退出登录
     * 使用activity生命周期控制
     */
    open fun tokenInvalid(id: Int) {
        var activityList: List<Any>? = ActivityLifeCycleManager.getInstance().activityList
        // An empty list is turned into null so the index-0 checks below are never reached.
        if (activityList != null && activityList.isEmpty()) {
            activityList = null;
        }
        // The logout steps run only when the first tracked activity is not one of the three login
        // screens.
        if (activityList != null
            && activityList[0].javaClass.getSimpleName()!="LoginActivity"
            && activityList[0].javaClass.getSimpleName()!="LoginByPwdActivity"
            && activityList[0].javaClass.getSimpleName()!="LoginAuthActivity"
        ){
            // Stored session data and the socket are cleared before the events are posted and
            // login is started again.
            AppLocalData.getInstance().setToken("")
            AppLocalData.getInstance().clearCorpNo()
            var mSocketManager: SocketManager? = SocketManager.getInstance()
            if(mSocketManager!=null) {
                mSocketManager?.disconnect()
            }
            AppLocalData.getInstance().setRole("");
            UserUtil.clear()
            LiveEventBus.get<Any>("refresh_user").post("")
            LiveEventBus.get<Any>("login_out_key").post("")
            LiveEventBus.get<Any>("main").post("")
            AuthLoginSdk.getInstance().login(null, false)
        }
    }

    open fun httpError(id: Int) {

    }

    /**
     * apply returns the ResultException itself; the hook calls happen as side effects before the
     * caller posts the error.
     */
    private fun dealException(id: Int, it: Exception): ResultException =
        DealException.handlerException(it).apply {
            getErrCode().apply {
                // Codes A0107 and A0101 both go to tokenInvalid; every other code, including a
                // null one, goes to httpError.
                if (this == "A0107") {
                    tokenInvalid(id)
                } else if (this == "A0101") {
                    tokenInvalid(id)
                } else {
                    httpError(id)
                }
            }
        }


    fun getError(): LiveData<BaseException> {
        return error
    }

    fun getFinally(): LiveData<Int> {
        return finally
    }




}
