/*
 * Runs once every component is up, for the sponsorship component. The default sponsorship needs
 * nothing set up (the schedule reads its augmenter itself); products with sponsored rows that must
 * reach into other components do it in run.
 */
package com.pritelor.library.feature.sponsorship

import com.pritelor.core.LazyInitializer

open class SponsorshipAppComponentLazyInit : LazyInitializer<SponsorshipAppComponent>() {
    override fun run(component: SponsorshipAppComponent) {}
}
