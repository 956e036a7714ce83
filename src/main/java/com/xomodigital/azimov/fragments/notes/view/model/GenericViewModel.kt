/*
 * A row of the app's generic lists (schedule, notes, favorites, search results): each row's view
 * model implements it so the shared list adapters can hold them side by side.
 */
package com.xomodigital.azimov.fragments.notes.view.model

interface GenericViewModel
