/*
 * Tags this device with the push provider, so pushes can target the attendees a tag names.
 */
package com.pritelor.push

interface PushTagService
