/*
 * Loads article pages, single articles and read requests. Each method hands a repository call to
 * launchUI, writes response.data into its own SingleLiveEvent and returns that event straight
 * away, so the caller observes it for the result.
 */
package com.privora.home.viewmodel

import androidx.lifecycle.LiveData

import com.privora.base.http.CommonPageGroup
import com.privora.base.http.InfoArticleVO
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.viewmodel.CommonViewModel
import com.privora.home.repository.OilArticleRepository

class OilArticleModel: CommonViewModel() {
    private val repository = OilArticleRepository()
    private val articleDatas: SingleLiveEvent<CommonPageGroup> = SingleLiveEvent()
    private val articleIDDatas: SingleLiveEvent<InfoArticleVO> = SingleLiveEvent()
    private val articleReadData: SingleLiveEvent<Any> = SingleLiveEvent()


    fun getArticle(
        groupId: Int?,
        pageNo: Int?,
        pageSize: Int?
    ): LiveData<CommonPageGroup> =
        launchUI {
            val response =
                repository.getArticle(groupId, pageNo, pageSize)
            articleDatas.setValue(response.data)
        }.run {
            articleDatas
        }

    /**
     * Looks up one article by ID, with userNo passed to the repository as given; the result goes
     * to articleIDDatas.
     */
    fun JumpToWebByID(
        ID: Int,
        userNo: String?
    ): LiveData<InfoArticleVO> =
        launchUI {
            val response =
                repository.JumpToWebByID(ID, userNo)
            articleIDDatas.setValue(response.data)
        }.run {
            articleIDDatas
        }

    /**
     * The response data is typed Any, so observers receive whatever the repository returns for a
     * read.
     */
    fun readArticle(
        ID: Int
    ): LiveData<Any> =
        launchUI {
            val response =
                repository.readArticle(ID)
            articleReadData.setValue(response.data)
        }.run {
            articleReadData
        }
}
