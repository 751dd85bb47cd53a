/*
 * Serves a screen that adds or edits a pickup person, reads a person's details from OCR, and
 * checks whether this is the first visit. Each method starts a launchUI block, calls the matching
 * AddOrEditPickerRepository method and writes the response's data into its own SingleLiveEvent. It
 * returns that event at once, before the request finishes, and repeated calls hand back the same
 * object.
 */
package com.privora.mine.viewmodel

import androidx.lifecycle.LiveData
import com.privora.base.http.IdentifyPickupInfo
import com.privora.base.http.Picker
import com.privora.base.livedata.SingleLiveEvent
import com.privora.base.viewmodel.CommonViewModel
import com.privora.mine.repository.AddOrEditPickerRepository

class AddOrEditPickerVM : CommonViewModel() {


    private val repository = AddOrEditPickerRepository()

    private var addPickOil = SingleLiveEvent<String>()

    /**
     * 提货人信息
     */
    private var pickerData = SingleLiveEvent<Picker>()

    private var updatePickOil = SingleLiveEvent<String>()
    private var isFirstVisit = SingleLiveEvent<Boolean>()


    /**
     * 新增提货人
     */
    fun addPicker(param: Picker): LiveData<String> {
        // This block runs after addPickOil has been returned. Setting value rather than posting it
        // expects the block to run on the main thread.
        launchUI {
            repository.addPicker(param).apply {
                addPickOil.value = data
            }
        }
        return addPickOil
    }


    /**
     * OCR识别提货人信息
     */
    fun textRecognition(param: IdentifyPickupInfo): LiveData<Picker> {
        launchUI {
            repository.textRecognition(param).apply {
                pickerData.value = data
            }
        }
        return pickerData
    }


    /**
     * 修改提货人
     */
    fun updatePicker(param: Picker): LiveData<String> {
        launchUI {
            repository.updatePicker(param).apply {
                updatePickOil.value = data
            }
        }
        return updatePickOil
    }


    /**
     * 是否是第一次访问提货人页面
     */
    fun isFirstVisit(): LiveData<Boolean> {
        launchUI {
            repository.isFirstVisit().apply {
                // Here isFirstVisit resolves to the property, not to this function of the same
                // name.
                isFirstVisit.value = data
            }
        }
        return isFirstVisit
    }

}
