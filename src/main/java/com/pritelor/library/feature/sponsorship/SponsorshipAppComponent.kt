/*
 * The sponsorship feature: the augmenter that adds sponsored rows to the Schedule page.
 */
package com.pritelor.library.feature.sponsorship

import com.pritelor.core.AppComponent
import com.pritelor.library.feature.schedule.domain.ScheduleListAugmenter

interface SponsorshipAppComponent : AppComponent {
    val sponsorshipAugmenter: ScheduleListAugmenter
}
