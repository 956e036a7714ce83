/*
 * The attendee API for events whose attendees sign in with a username and password.
 */
package com.xomodigital.azimov.services

open class AttendeeApiWithUsernamePassword : AttendeeApi()
