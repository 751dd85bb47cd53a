/*
 * Loads seller details by id through ShopRepository. sellerDetail returns sellerData right away,
 * and the launched block then sets it to the response's data.
 */
package com.privora.user.viewmodel

import androidx.lifecycle.LiveData
import com.privora.base.http.SellerDTO
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.viewmodel.CommonViewModel
import com.privora.user.repository.ShopRepository

class ShopViewModel : CommonViewModel() {
    private val repository = ShopRepository()

    /**
     * sellerData is one holder for every seller id, so the last result set replaces earlier ones.
     */
    private var sellerData = SingleLiveEvent<SellerDTO>()

    fun sellerDetail(sellerId: String): LiveData<SellerDTO> {
        launchUI {
            val data = repository.sellerDetail(sellerId)
            sellerData.value = data.data
        }
        return sellerData
    }

}
