/*
 * Builds the bottom rows of an oil price section as a list of four SelfOilData items, always in
 * the order 92#, 95#, 98# and 0# diesel, whatever oriList holds. Each row is first filled with
 * TYPE_THREE, the region, province and own position from topBean, the caller's position, and the
 * parent title type from centerBean. Then oriList is scanned for an entry with the same oilModel,
 * and its price, price change and type are copied in. The class holds no state.
 */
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

            // An empty oriList still yields four rows; only their price fields stay at
            // SelfOilData's defaults.
            var list = ArrayList<SelfOilData>()
            //国Ⅵ92#
            var gasoline92 = SelfOilData().apply {
                oilModel = "国VI_92#"
                type = OilPriceMoreTypeAdapter.TYPE_THREE
                regionCode = topBean.regionCode
                provinceName = topBean.provinceName
                // position is the caller's argument, while ownPosition comes from topBean, so the
                // two can differ.
                this.position = position
                ownPosition = topBean.ownPosition
                //组装父类
                parentOilPriceTitleType = centerBean.oilPriceTitleType
            }
            // The loop does not break, so if oriList holds several "国VI_92#" entries, the last
            // one's values are kept; the 95# and 98# loops behave the same way.
            for (oilPriceData in oriList) {
                if (gasoline92.oilModel.equals(oilPriceData.oilModel)) {
                    //返回有数据时需要
                    gasoline92.oilModel = oilPriceData.oilModel
                    gasoline92.oilPrice = oilPriceData.oilPrice
                    gasoline92.oilPriceChange = oilPriceData.oilPriceChange
                    gasoline92.oilType = oilPriceData.oilType
                }
            }
            list.add(gasoline92)
            //国Ⅵ95#
            var gasoline95 = SelfOilData().apply {
                oilModel = "国VI_95#"
                type = OilPriceMoreTypeAdapter.TYPE_THREE
                regionCode = topBean.regionCode
                provinceName = topBean.provinceName
                this.position = position
                ownPosition = topBean.ownPosition
                //组装父类
                parentOilPriceTitleType = centerBean.oilPriceTitleType
            }
            for (oilPriceData in oriList) {
                if (gasoline95.oilModel.equals(oilPriceData.oilModel)) {
                    //返回有数据时需要
                    gasoline95.oilModel = oilPriceData.oilModel
                    gasoline95.oilPrice = oilPriceData.oilPrice
                    gasoline95.oilPriceChange = oilPriceData.oilPriceChange
                    gasoline95.oilType = oilPriceData.oilType
                }
            }
            list.add(gasoline95)
            //国Ⅵ98#
            var gasoline98 = SelfOilData().apply {
                oilModel = "国VI_98#"
                type = OilPriceMoreTypeAdapter.TYPE_THREE
                regionCode = topBean.regionCode
                provinceName = topBean.provinceName
                this.position = position
                ownPosition = topBean.ownPosition
                //组装父类
                parentOilPriceTitleType = centerBean.oilPriceTitleType
            }
            for (oilPriceData in oriList) {
                if (gasoline98.oilModel.equals(oilPriceData.oilModel)) {
                    //返回有数据时需要
                    gasoline98.oilModel = oilPriceData.oilModel
                    gasoline98.oilPrice = oilPriceData.oilPrice
                    gasoline98.oilPriceChange = oilPriceData.oilPriceChange
                    gasoline98.oilType = oilPriceData.oilType
                }
            }
            list.add(gasoline98)
            //0号
            var diesel0 = SelfOilData().apply {
                oilModel = "0#"
                type = OilPriceMoreTypeAdapter.TYPE_THREE
                regionCode = topBean.regionCode
                provinceName = topBean.provinceName
                this.position = position
                ownPosition = topBean.ownPosition
                //组装父类
                parentOilPriceTitleType = centerBean.oilPriceTitleType

            }
            for (oilPriceData in oriList) {
                // Matching uses the raw "0#", but the first match renames the row to "柴油_0#", so
                // later "0#" entries no longer match and, unlike the petrol rows, the first diesel
                // entry wins.
                if (diesel0.oilModel == oilPriceData.oilModel) {
                    //返回有数据时需要
                    diesel0.oilModel = "柴油_0#"
                    diesel0.oilPrice = oilPriceData.oilPrice
                    diesel0.oilPriceChange = oilPriceData.oilPriceChange
                    diesel0.oilType = oilPriceData.oilType
                }
            }
            // Without a match the row keeps "0#", so it is renamed here; the diesel row's label is
            // therefore always "柴油_0#".
            if (diesel0.oilModel == "0#") {
                diesel0.oilModel = "柴油_0#"
            }
            list.add(diesel0)
            // The list is returned as a read-only List type, though it is an ArrayList.
            return list
        }





    }
}
