package com.alrolix.house.buycar.releasecar

/**
 * The release form as the screens edit it: ids with the texts shown for them. BuyCarReleaseCarActivity.copyValue
 * copies it to and from BuyCarReleaseCarBean by property name.
 */
data class BuyCarReleaseCarLocalBean(
    var id: String? = null,
    var status: Int? = null,
    var makeId: Int? = null,
    var makeText: String? = null,
    var seriesId: Int? = null,
    var seriesText: String? = null,
    var modelId: Int? = null,
    var modelText: String? = null,
    var bodyStyleId: Int? = null,
    var bodyStyleText: String? = null,
    var seats: Int? = null,
    var imported: Int? = null,
    var importedText: String? = null,
    var ownerNum: Int? = null,
    var year: Int? = null,
    var mileage: Int? = null,
    var color: Int? = null,
    var colorText: String? = null,
    var plate: String? = null,
    var engineSize: Int? = null,
    var transmissionId: Int? = null,
    var transmissionText: String? = null,
    var fuelTypeId: Int? = null,
    var fuelTypeText: String? = null,
    var wdId: Int? = null,
    var wdText: String? = null,
    var parentAreaId: Int? = null,
    var parentAreaText: String? = null,
    var areaId: Int? = null,
    var areaText: String? = null,
    var featureIds: String? = null,
    var featureText: String? = null,
    var images: String? = null,
    var imageNames: String? = null,
    var description: String? = null,
    var price: Int? = null,
    var onRoadCost: Boolean? = null
)
