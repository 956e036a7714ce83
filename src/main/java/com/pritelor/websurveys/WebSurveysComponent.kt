/*
 * The web surveys screen: its texts and images (config) and where the attendee's web surveys come
 * from (repository).
 */
package com.pritelor.websurveys

import com.pritelor.screen.ScreenComponent
import com.pritelor.websurveys.data.WebSurveysRepository

interface WebSurveysComponent : ScreenComponent {
    val config: WebSurveysConfig
    val repository: WebSurveysRepository
}
