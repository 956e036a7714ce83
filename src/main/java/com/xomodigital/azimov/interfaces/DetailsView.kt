/*
 * The details page that hosts detail sections.
 */
package com.xomodigital.azimov.interfaces

interface DetailsView
