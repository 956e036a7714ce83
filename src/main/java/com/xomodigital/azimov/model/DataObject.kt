/*
 * A row of the event database that a screen shows: its type and serial.
 */
package com.xomodigital.azimov.model

open class DataObject
