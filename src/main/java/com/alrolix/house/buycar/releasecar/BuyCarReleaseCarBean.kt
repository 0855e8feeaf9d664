package com.alrolix.house.buycar.releasecar

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * Body of motors/create and motors/edit (and their result), passed to BuyCarReleaseCarActivity as "arg" when editing.
 * The properties below the constructor carry the form's names (BuyCarReleaseCarLocalBean) onto the sent fields, so
 * copyValue can copy between the two beans by name. It is parcelled as its JSON (the constructor's fields).
 */
data class BuyCarReleaseCarBean(
    var id: String? = null,
    var status: Int? = null,
    var makeId: Int? = null,
    var makeText: String? = null,
    var seriesId: Int? = null,
    var seriesText: String? = null,
    var modelId: Int? = null,
    var modelText: String? = null,
    var bodyTypeId: Int? = null,
    var seatsId: Int? = null,
    var importedId: Int? = null,
    var ownerId: Int? = null,
    var year: Int? = null,
    var mileage: Int? = null,
    var colorId: Int? = null,
    var ris: String? = null,
    var cc: Int? = null,
    var transmissionType: Int? = null,
    var fuelTypeId: Int? = null,
    var fuelTypeText: String? = null,
    var drivingMode: Int? = null,
    var parentAreaId: Int? = null,
    var parentAreaText: String? = null,
    var areaId: Int? = null,
    var areaText: String? = null,
    var feature: String? = null,
    var imageList: String? = null,
    var imageInfo: String? = null,
    var detail: String? = null,
    var price: Int? = null,
    var isOrc: Boolean? = null
) : Parcelable {
    var bodyStyleId: Int? get() = bodyTypeId; set(v) { bodyTypeId = v }
    var seats: Int? get() = seatsId; set(v) { seatsId = v }
    var imported: Int? get() = importedId; set(v) { importedId = v }
    var ownerNum: Int? get() = ownerId; set(v) { ownerId = v }
    var color: Int? get() = colorId; set(v) { colorId = v }
    var plate: String? get() = ris; set(v) { ris = v }
    var engineSize: Int? get() = cc; set(v) { cc = v }
    var transmissionId: Int? get() = transmissionType; set(v) { transmissionType = v }
    var wdId: Int? get() = drivingMode; set(v) { drivingMode = v }
    var featureIds: String? get() = feature; set(v) { feature = v }
    var description: String? get() = detail; set(v) { detail = v }
    var onRoadCost: Boolean? get() = isOrc; set(v) { isOrc = v }
    /** Shown image urls; uploaded image names once BuyCarReleaseCarViewModel sends the bean. */
    var images: String? get() = imageList; set(v) { imageList = v }
    /** Names of the images saved before (editing). */
    var imageNames: String? get() = imageInfo; set(v) { imageInfo = v }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    companion object CREATOR : Parcelable.Creator<BuyCarReleaseCarBean> {
        override fun createFromParcel(source: Parcel): BuyCarReleaseCarBean =
            Gson().fromJson(source.readString(), BuyCarReleaseCarBean::class.java)

        override fun newArray(size: Int): Array<BuyCarReleaseCarBean?> = arrayOfNulls(size)
    }
}
