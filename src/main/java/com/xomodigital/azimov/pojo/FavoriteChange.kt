/*
 * Bus event: the user favorited or unfavorited a data object.
 */
package com.xomodigital.azimov.pojo

import com.xomodigital.azimov.model.DataObject

class FavoriteChange(val dataObject: DataObject, val isFavorite: Boolean)
