/*
 * Runs the "mine" screen's server requests and tracks red-dot badges on views. Each fetch method
 * hands a block to launchUI that calls MineRepository and writes the response's data into a
 * SingleLiveEvent kept for that request type. The method returns that event right away, so callers
 * observe a value that arrives later. Every call returns the same event object for its method. The
 * dot map and the banner flag are plain state that the screen reads and sets between calls.
 */
package com.privora.mine.viewmodel

import android.content.Context
import android.view.View
import androidx.lifecycle.LiveData
import com.privora.base.http.AppCommonAdVO
import com.privora.base.http.CorpMemberVO
import com.privora.base.http.CorporateAccountInfo
import com.privora.base.http.Picker
import com.privora.base.http.PickupRecord
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.widget.DotView
import com.privora.mine.repository.MineRepository
import java.util.concurrent.ConcurrentHashMap

class MineViewModel : CorpListRespVM() {
    private val repository = MineRepository()
    private val ads = SingleLiveEvent<AppCommonAdVO>()
    private val pickups = SingleLiveEvent<List<PickupRecord>>()

    //delete address live event
    private var address = SingleLiveEvent<String>()

    //delete pick oil live event
    private var deletePickOil = SingleLiveEvent<String>()

    //delete corporate account live event
    private var deleteCorporate = SingleLiveEvent<String>()

    //leave company event
    private var leaveCompany = SingleLiveEvent<String>()

    //auditing live event
    private var auditingMember = SingleLiveEvent<Boolean>()

    //auditing count live event
    private var auditingCount = SingleLiveEvent<Int>()

    //pickers live event
    private var pickers = SingleLiveEvent<ArrayList<Picker>>()

    //corporate account live event
    private var corporateAccount = SingleLiveEvent<ArrayList<CorporateAccountInfo>>()

    //is has load banner before
    private var hasLoadBanner = false

    /**
     * Maps a caller-chosen key to the DotView created for it. While a key is present, addRedPoint
     * will not create a second dot for that key.
     */
    private var dotViews = ConcurrentHashMap<Int, DotView>()

    /**
     * The event is returned before the request finishes, so it still holds any earlier result
     * until the new response's data replaces it.
     */
    fun getAccount(): LiveData<ArrayList<CorporateAccountInfo>> {
        launchUI {
            val response = repository.getCorporateAccount()
            corporateAccount.value = response.data
        }
        return corporateAccount
    }

    fun deleteAddress(addressId: String): LiveData<String> {
        launchUI {
            val response = repository.deleteAddress(addressId)
            address.value = response.data
        }
        return address
    }

    fun deletePickOilInfo(id: Int): LiveData<String> {
        launchUI {
            val response = repository.deletePickOilInfo(id)
            deletePickOil.value = response.data
        }
        return deletePickOil
    }

    fun deleteCorporateAccount(id: Int): LiveData<String> {
        launchUI {
            val response = repository.deleteCorporateAccount(id)
            deleteCorporate.value = response.data
        }
        return deleteCorporate
    }

    fun getPicker(corpNo: String?): LiveData<ArrayList<Picker>> {
        launchUI {
            // A null corpNo is turned into an empty string before the repository call.
            val response = repository.getPicker(corpNo ?: "")
            pickers.value = response.data
        }
        return pickers
    }

    fun auditingCount(): LiveData<Int> {
        launchUI {
            val response = repository.auditCount()
            auditingCount.value = response.data
        }
        return auditingCount
    }


    fun leaveCompany(): LiveData<String> {
        launchUI {
            val response = repository.leaveCompany()
            leaveCompany.value = response.data
        }
        return leaveCompany
    }

    fun auditingMember(): LiveData<Boolean> {
        launchUI {
            val response = repository.auditingMember()
            auditingMember.value = response.data
        }
        return auditingMember
    }

    private var corpMembersEvent = SingleLiveEvent<ArrayList<CorpMemberVO>>()
    fun getCorpMembers(corpNo: String?): LiveData<ArrayList<CorpMemberVO>> {
        launchUI {
            // Unlike getPicker, corpNo is passed through unchanged, including null.
            corpMembersEvent.value = repository.getTeamMembers(corpNo).data
        }
        return corpMembersEvent
    }


    fun getPersonCenterAd(): LiveData<AppCommonAdVO> {
        launchUI {
            val response = repository.getPersonCenterAd()
            ads.value = response.data
        }
        return ads
    }

    /**
     * The first call for a key wins. If key 3 is already stored, a later call with key 3 returns
     * early even with a different view. When context or targetView is null, nothing is stored, so
     * a later call with both present can still create the dot.
     */
    fun addRedPoint(context: Context?, dotKey: Int, targetView: View?) {
        if (dotViews.containsKey(dotKey)) {
            return
        }

        if (context != null && targetView != null) {
            val dotView = DotView(context, offsetX = 5, offsetY = -8)
            dotViews[dotKey] = dotView
            dotView.targetView = targetView
        }
    }

    /**
     * The map entry is dropped whether or not targetView is given, but the DotView is only
     * detached through remove when targetView is non-null. Either way, addRedPoint can then create
     * a new dot for the key.
     */
    fun removeRedPoint(dotKey: Int, targetView: View?) {
        if (dotViews.containsKey(dotKey)) {
            val view = dotViews[dotKey]
            view?.let {
                if (targetView != null) {
                    it.remove(targetView)
                }
            }
            dotViews.remove(dotKey)
        }
    }

    /**
     * Only empties the map and calls remove on none of the stored DotViews, so any view they are
     * attached to keeps them.
     */
    fun removeAllRedPoint() {
        dotViews.clear()
    }

    fun getPickOrderInMypage(userNo: String?): LiveData<List<PickupRecord>> {
        launchUI {
            // A null userNo is sent as an empty string.
            val resp = repository.getPickOrderInMypage(userNo ?: "")
            pickups.value = resp.data
        }

        return pickups
    }

    /**
     * The flag is only changed through setLoadBannerStatus and starts as false.
     */
    fun hadLoadBanner(): Boolean {
        return hasLoadBanner
    }

    fun setLoadBannerStatus(isLoadBanner: Boolean) {
        hasLoadBanner = isLoadBanner
    }
}
