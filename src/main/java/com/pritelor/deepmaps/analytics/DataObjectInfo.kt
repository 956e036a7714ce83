/*
 * Carries a DataObject's identifying fields in Parcelable form. writeToParcel and
 * Creator.createFromParcel must keep the same field order: originalSerial, serial, type, subType,
 * name.
 */
package com.pritelor.deepmaps.analytics

import android.os.Parcel
import android.os.Parcelable
import com.xomodigital.azimov.model.DataObject

data class DataObjectInfo(
  val originalSerial: String?,
  val serial: Long,
  val type: String,
  val subType: String?,
  val name: String,
) : Parcelable {

  /**
   * subType is filled from the object's details display type.
   */
  constructor(dataObject: DataObject) : this(
    dataObject.original_serial(),
    dataObject.serial,
    dataObject.type,
    dataObject.getDetailsDisplayType(),
    dataObject.name()
  )

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(this.originalSerial)
    dest.writeLong(this.serial)
    dest.writeString(this.type)
    dest.writeString(this.subType)
    dest.writeString(this.name)
  }

  override fun describeContents(): Int {
    return 0
  }

  class Creator : Parcelable.Creator<DataObjectInfo> {
    override fun createFromParcel(parcel: Parcel): DataObjectInfo {
      // The reads follow the write order. type and name were written from non-null fields, so the
      // !! holds for parcels that this class wrote.
      return DataObjectInfo(parcel.readString(), parcel.readLong(), parcel.readString()!!, parcel.readString(), parcel.readString()!!)
    }

    override fun newArray(size: Int): Array<DataObjectInfo?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<DataObjectInfo> = Creator()
  }
}
