package com.privora.stubserver

/*
 * The depot maps: the national depot map (depots of a city, or all of them; depots grouped
 * by province or by city, each group at its region's centre; depots found by name) and the
 * logistics capacity map (the free vehicle nearest to a depot). Closed depots (status 0) and busy
 * vehicles are left out. Coordinates go out as strings, as QueryOilDepotInfoRsp and CapacityMap
 * carry them.
 */

/** A "longitude,latitude" point as the app sends it (LogisticsCapacityMapActivity). */
private fun lngLat(value: String?, name: String): Pair<Double, Double>? {
    if (value.isNullOrBlank()) return null
    val parts = value.split(",")
    val lng = parts.getOrNull(0)?.trim()?.toDoubleOrNull()
    val lat = parts.getOrNull(1)?.trim()?.toDoubleOrNull()
    if (parts.size != 2 || lng == null || lat == null || lat !in -90.0..90.0 || lng !in -180.0..180.0) {
        throw ApiError(Codes.BAD_PARAM, "参数${name}格式错误")
    }
    return lat to lng
}

private fun depotInfo(d: OilDepot, store: Store) = obj(
    "id" to d.id, "count" to 0,
    "oilDepotCode" to d.code, "oilDepotName" to (d.showName ?: d.name), "company" to d.company,
    "province" to d.province, "provinceName" to store.regions[d.province]?.name,
    "city" to d.city, "cityName" to store.regions[d.city]?.name, "district" to d.district,
    "oilDepotAddress" to d.address, "latitude" to d.latitude.toString(), "longitude" to d.longitude.toString(),
    "dockingPerson" to d.dockingPerson, "dockingPhone" to d.dockingPhone, "status" to d.status.toString()
)

fun Endpoints.registerDepotMap(router: Router) {
    // 查询油库: the open depots, narrowed by id, province and city when given.
    router.get("/stock/wms/depot/search") { c ->
        val id = c.qInt("id")
        val province = c.qInt("province")
        val city = c.qInt("city")
        c.store.depots.values.filter {
            it.status != 0 && (id == null || it.id == id) && (province == null || it.province == province) &&
                (city == null || it.city == city)
        }.map { depotInfo(it, c.store) }
    }

    // 油库分组: open depots counted per province (isProvince) or per city, at the region's centre.
    router.get("/stock/wms/depot/group") { c ->
        val byProvince = c.q("isProvince")?.toBooleanStrictOrNull() ?: throw ApiError(Codes.BAD_PARAM, "参数isProvince格式错误")
        c.store.depots.values.filter { it.status != 0 }
            .groupBy { if (byProvince) it.province else it.city }
            .mapNotNull { (code, depots) ->
                val region = c.store.regions[code] ?: return@mapNotNull null
                obj(
                    "count" to depots.size, "lat" to region.latitude.toString(), "lon" to region.longitude.toString(),
                    "province" to (if (byProvince) code else region.parentCode),
                    "provinceName" to if (byProvince) region.name else null,
                    "city" to if (byProvince) null else code,
                    "cityName" to if (byProvince) null else region.name
                )
            }
    }

    // 按名称查询油库: open depots whose name, company, city or address holds the words; none for blank words.
    router.get("/stock/wms/depot/searchName") { c ->
        val words = c.q("name")?.trim().orEmpty()
        if (words.isEmpty()) return@get emptyList<Any>()
        c.store.depots.values.filter { d ->
            d.status != 0 && listOfNotNull(d.name, d.showName, d.company, d.address, c.store.regions[d.city]?.name)
                .any { it.contains(words, ignoreCase = true) }
        }.map { depotInfo(it, c.store) }
    }

    // 附近运力: the free vehicle nearest to the origin (the depot), with its carrier and record.
    router.get("/logistic/logistic/company/getNearbyCar") { c ->
        val (lat, lng) = lngLat(c.q("origin"), "origin") ?: throw ApiError(Codes.BAD_PARAM, "起点不能为空")
        lngLat(c.q("destination"), "destination")
        val car = c.store.vehicles.filter { it.status == 1 }
            .minByOrNull { Store.distanceKm(lat, lng, it.latitude, it.longitude) }
            ?: throw ApiError(Codes.NO_DATA, "附近暂无可用运力")
        obj(
            "longitude" to car.longitude.toString(), "latitude" to car.latitude.toString(),
            "deliveryCount" to car.deliveryCount, "deliveryDistance" to car.deliveryDistance,
            "logisticCompany" to car.logisticCompany
        )
    }
}
