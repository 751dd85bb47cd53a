/*
 * Turns store records (depots, listings, ads) into key-value objects shaped for the app, with
 * money formatting prices to two decimals under Locale.ROOT so the separator is always a dot, and
 * num writing whole quantities as Long. oilShopRecord is the only builder that depends on the
 * viewer: it reads the store's depots, seller companies, non-cancelled orders and user coupons to
 * fill distance (km rounded to one decimal), order counts and the per-company flags, and nests
 * oilDepotVO and labels.
 */
package com.privora.stubserver

/*
 * Builders for the JSON objects the app decodes, named after the app's classes (OilShopRecord,
 * AdCommonModel, ...). Fields follow those classes' property names and types; values the app holds
 * as String (salePrice, oilPrice) are written as strings.
 */
object Views {

    fun money(v: Double): String = String.format(java.util.Locale.ROOT, "%.2f", v)

    /** A number without a needless ".0", so Int fields on the app side decode too. */
    fun num(v: Double): Number = if (v == Math.floor(v) && Math.abs(v) < 1e15) v.toLong() else v

    fun oilDepotVO(d: OilDepot, store: Store) = obj(
        "id" to d.id,
        "oilDepotCode" to d.code,
        "oilDepotId" to d.code,
        "oilDepotName" to d.name,
        "company" to d.company,
        "province" to d.province,
        "city" to d.city,
        "cityName" to store.regions[d.city]?.name,
        "district" to d.district,
        "oilDepotAddress" to d.address,
        "latitude" to d.latitude.toString(),
        "longitude" to d.longitude.toString(),
        "dockingPerson" to d.dockingPerson,
        "dockingPhone" to d.dockingPhone,
        "status" to d.status
    )

    /** Labels computed from the listing's flags (HomeAdapter styles them by labelMode). */
    fun labels(r: OilResource): MutableList<Map<String, Any?>> {
        val list = mutableListOf<Map<String, Any?>>()
        if (r.promotionType != null) list += obj("labelCode" to "promotion", "labelMode" to 3, "labelName" to "促销", "labelType" to 1)
        if (r.supportLockPrice == 1) list += obj("labelCode" to "lock_price", "labelMode" to 4, "labelName" to "可锁价", "labelType" to 1)
        if (r.pickupSelfPrice != null) list += obj("labelCode" to "self_pickup", "labelMode" to 5, "labelName" to "自提", "labelType" to 1)
        if (r.supportTodayArrive == 1) list += obj("labelCode" to "today_arrive", "labelMode" to 6, "labelName" to "当日达", "labelType" to 1)
        return list
    }

    /**
     * An OilShopRecord for [r] as seen by [corp] (the viewer's company, may be null) from
     * [location] (may be null): the flags self, distance, orderCount, newCorpFlag,
     * lastPurchaseFlag and useCouponFlag (a usable coupon of the company fits the listing) are
     * computed from the store.
     */
    fun oilShopRecord(r: OilResource, store: Store, corp: Company?, location: Pair<Double, Double>?): LinkedHashMap<String, Any?> {
        val depot = store.depots[r.depotCode]
        val seller = store.sellerCompany(r.sellerId)
        val liveOrders = store.orders.values.filter { it.status != "CANCELLED" }
        val corpPaid = corp?.let { c -> liveOrders.filter { it.corpNo == c.corpNo && it.status != "UNPAID" } }
        val distance = if (location != null && depot != null)
            Math.round(Store.distanceKm(location.first, location.second, depot.latitude, depot.longitude) * 10) / 10.0 else null
        val saleable = r.saleableQuantity
        return obj(
            "id" to r.id,
            "code" to r.code,
            "name" to r.name,
            "title" to r.name,
            "oilType" to r.oilType,
            "oilModel" to r.oilModel,
            "oilBrand" to r.oilBrand,
            "goodsType" to r.goodsType,
            "unit" to r.unit,
            "salePrice" to money(r.salePrice),
            "marketPrice" to r.marketPrice,
            "pickupSelfPrice" to r.pickupSelfPrice,
            "includingShippingPrice" to r.includingShippingPrice,
            "minQuantity" to num(r.minQuantity),
            "maxQuantity" to r.maxQuantity?.let { num(it) },
            "totalQuantity" to num(r.totalQuantity),
            "soldQuantity" to num(r.soldQuantity),
            "saleableQuantity" to num(saleable),
            "soldOut" to r.soldOut,
            "willSoldOut" to (!r.soldOut && saleable < r.minQuantity * 2),
            "status" to r.status,
            "specialTag" to r.specialTag,
            "eventCopy" to r.eventCopy,
            "supportTodayArrive" to r.supportTodayArrive,
            "freeShippingFlag" to r.freeShippingFlag,
            "supportLockPrice" to r.supportLockPrice,
            "promotionType" to r.promotionType,
            "canRecommend" to r.canRecommend,
            "downPayRatio" to r.downPayRatio,
            "oilDetail" to r.oilDetail,
            "limitTag" to r.limitTag,
            "showMinQuantity" to r.showMinQuantity,
            "operationUpdateTime" to r.updateTime,
            "sellerId" to r.sellerId,
            "sellerName" to seller?.corpName,
            "companyName" to seller?.corpName,
            "comprehensiveScore" to seller?.comprehensiveScore,
            "originalPrice" to if (r.specialTag == 1) r.marketPrice else null,
            "self" to if (corp != null && seller != null && seller.corpNo == corp.corpNo) 1 else 0,
            "oilDepotCode" to depot?.code,
            "oilDepotName" to depot?.name,
            "oilDepotShowName" to (depot?.showName ?: depot?.name),
            "oilDepotAddress" to depot?.address,
            "oilDepotCityCode" to depot?.city,
            "oilDepotCityName" to depot?.let { store.regions[it.city]?.name },
            "oilDepotVO" to depot?.let { oilDepotVO(it, store) },
            "distance" to distance,
            "orderCount" to liveOrders.count { it.resourceCode == r.code },
            "newCorpFlag" to corpPaid?.let { if (it.isEmpty()) 1 else 0 },
            "lastPurchaseFlag" to corp?.let { c -> liveOrders.any { it.corpNo == c.corpNo && it.resourceCode == r.code } },
            "useCouponFlag" to if (corp != null && store.userCoupons.any { it.corpNo == corp.corpNo && couponStatus(it) == 0 && couponUnfit(it, r, null, null) == null }) 1 else 0,
            "ladderPriceFlag" to 0,
            "oilResourceLabelInfo" to labels(r),
            "shareTitle" to "${r.name} ${money(r.salePrice)}元/${if (r.unit.equals("L", true)) "升" else "吨"}"
        )
    }

    /** The SpecialOilResource shown on a special-area ad, from the listing it points at. */
    fun specialOilResource(r: OilResource) = obj(
        "oilType" to r.oilType.toString(),
        "oilTypeName" to oilTypeName(r.oilType),
        "oilModel" to r.oilModel,
        "salePrice" to r.salePrice,
        "unit" to r.unit
    )

    fun oilTypeName(type: Int): String = when (type) {
        1 -> "汽油"
        2 -> "柴油"
        3 -> "润滑油"
        4 -> "燃料油"
        5 -> "沥青"
        6 -> "乙醇汽油"
        else -> "其他"
    }

    fun adCommonModel(a: Ad, store: Store) = obj(
        "id" to a.id,
        "imageUrl" to store.url(a.imageUrl),
        "location" to a.location,
        "mpAppid" to a.mpAppid,
        "supplyMpAppid" to a.supplyMpAppid,
        "supplyMpOriginalid" to a.supplyMpOriginalid,
        "target" to a.target,
        "targetUrl" to a.targetUrl,
        "targetTwo" to a.targetTwo,
        "targetUrlTwo" to a.targetUrlTwo,
        "buttonTextOne" to a.buttonTextOne,
        "buttonTextTwo" to a.buttonTextTwo,
        "type" to a.type,
        "frequency" to a.frequency,
        "resourceCode" to a.resourceCode,
        "showForArea" to a.showForArea,
        "corpTag" to a.corpTag,
        "supportAreas" to a.supportAreas,
        "supportCities" to a.supportCities,
        "specialOilResource" to a.resourceCode?.let { store.resources[it] }?.let { specialOilResource(it) },
        "title" to a.title,
        "sort" to a.sort
    )
}
