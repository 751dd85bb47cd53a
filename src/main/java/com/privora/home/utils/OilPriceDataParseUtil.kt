package com.privora.home.utils

import com.privora.base.http.OilPriceData
import com.privora.base.http.SelfOilData
import com.privora.home.adapter.OilPriceMoreTypeAdapter

class OilPriceDataParseUtil {
    companion object {


        /**
         * 底部数据组装
         */
        fun parseBottomData(
            oriList: List<OilPriceData>,
            topBean: SelfOilData,
            centerBean: SelfOilData,
            position: Int
        ): List<SelfOilData> {

            // The result always holds four entries in this fixed order, 92#, 95#, 98# and then
            // diesel, whether or not oriList has data for each. Missing models keep the default
            // price fields.
            var list = ArrayList<SelfOilData>()
            //国Ⅵ92#
            var selfOil = SelfOilData().apply {
                // Matching against oriList is an exact string comparison, so these literals must
                // equal the oilModel values in the response.
                oilModel = "国VI_92#"
                type = OilPriceMoreTypeAdapter.TYPE_THREE
                regionCode = topBean.regionCode
                provinceName = topBean.provinceName
                this.position = position
                ownPosition = topBean.ownPosition
                //组装父类
                parentOilPriceTitleType = centerBean.oilPriceTitleType
            }
            // The loop does not stop at a match, so if oriList has the same model more than once,
            // the last entry wins.
            for (index in oriList) {
                if (selfOil.oilModel.equals(index.oilModel)) {
                    //返回有数据时需要
                    selfOil.oilModel = index.oilModel
                    selfOil.oilPrice = index.oilPrice
                    selfOil.oilPriceChange = index.oilPriceChange
                    selfOil.oilType = index.oilType
                }
            }
            list.add(selfOil)
            //国Ⅵ95#
            var selfOil2 = SelfOilData().apply {
                oilModel = "国VI_95#"
                type = OilPriceMoreTypeAdapter.TYPE_THREE
                regionCode = topBean.regionCode
                provinceName = topBean.provinceName
                this.position = position
                ownPosition = topBean.ownPosition
                //组装父类
                parentOilPriceTitleType = centerBean.oilPriceTitleType
            }
            for (index in oriList) {
                if (selfOil2.oilModel.equals(index.oilModel)) {
                    //返回有数据时需要
                    selfOil2.oilModel = index.oilModel
                    selfOil2.oilPrice = index.oilPrice
                    selfOil2.oilPriceChange = index.oilPriceChange
                    selfOil2.oilType = index.oilType
                }
            }
            list.add(selfOil2)
            //国Ⅵ98#
            var selfOil3 = SelfOilData().apply {
                oilModel = "国VI_98#"
                type = OilPriceMoreTypeAdapter.TYPE_THREE
                regionCode = topBean.regionCode
                provinceName = topBean.provinceName
                this.position = position
                ownPosition = topBean.ownPosition
                //组装父类
                parentOilPriceTitleType = centerBean.oilPriceTitleType
            }
            for (index in oriList) {
                if (selfOil3.oilModel.equals(index.oilModel)) {
                    //返回有数据时需要
                    selfOil3.oilModel = index.oilModel
                    selfOil3.oilPrice = index.oilPrice
                    selfOil3.oilPriceChange = index.oilPriceChange
                    selfOil3.oilType = index.oilType
                }
            }
            list.add(selfOil3)
            //0号
            var selfOil4 = SelfOilData().apply {
                oilModel = "0#"
                type = OilPriceMoreTypeAdapter.TYPE_THREE
                regionCode = topBean.regionCode
                provinceName = topBean.provinceName
                this.position = position
                ownPosition = topBean.ownPosition
                //组装父类
                parentOilPriceTitleType = centerBean.oilPriceTitleType

            }
            for (index in oriList) {
                // Diesel is matched as "0#" but relabelled on the first match. Later "0#" rows
                // then no longer match, so here the first entry wins.
                if (selfOil4.oilModel == index.oilModel) {
                    //返回有数据时需要
                    selfOil4.oilModel = "柴油_0#"
                    selfOil4.oilPrice = index.oilPrice
                    selfOil4.oilPriceChange = index.oilPriceChange
                    selfOil4.oilType = index.oilType
                }
            }
            // Relabel when no "0#" row was found too, so diesel shows the same label with or
            // without data.
            if (selfOil4.oilModel == "0#") {
                selfOil4.oilModel = "柴油_0#"
            }
            list.add(selfOil4)
            return list
        }





    }
}
