/*
 * The app's time handling: the transformers that read the event's date-time texts.
 */
package com.pritelor.core.time

import com.pritelor.core.AppComponent

open class TimeComponent : AppComponent {
    open val dateTimeTransformerFactory = DateTimeTransformerFactory()
}
