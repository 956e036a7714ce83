/*
 * One section of a data object's details page.
 */
package com.xomodigital.azimov.interfaces

interface DetailsSection
