/*
 * DiscoverTheme from the event's theme: each colour the theme names ("discover_<name>" colour
 * resources) or the default below; loadResources reads them again, e.g. after an event change.
 */
package com.pritelor.library.feature.discover.view.theme

import android.content.Context
import android.graphics.drawable.Drawable
import com.xomodigital.azimov.Controller
import com.xomodigital.azimov.Settings
import com.xomodigital.azimov.model.Theme

/**
 * Every colour is an ARGB Int whose setter is protected, so only this class and its subclasses
 * change it. Construction already loads the event's theme through the application context, and
 * loadResources can run again later with any context.
 */
open class DefaultDiscoverTheme : DiscoverTheme {
    /**
     * Literals such as 0xFFF7F7F8 are too large for Int, so Kotlin types them as Long. toInt keeps
     * their 32 bits, which gives the negative Int that Android uses for an opaque colour.
     */
    override var viewBackgroundColor: Int = 0xFFF7F7F8.toInt()
        protected set
    override var dateHeaderTextColor: Int = 0xFF18181B.toInt()
        protected set
    override var containerCloseButtonTintColor: Int = 0xFF18181B.toInt()
        protected set
    override var containerTitleTextColor: Int = 0xFF18181B.toInt()
        protected set
    override var containerSubtitleTextColor: Int = 0xFF53535F.toInt()
        protected set
    override var containerBackgroundColor: Int = 0xFFFFFFFF.toInt()
        protected set
    override var containerShowMoreButtonTextColor: Int = 0xFF9146FF.toInt()
        protected set
    override var welcomeTitleTextColor: Int = 0xFFFFFFFF.toInt()
        protected set
    override var welcomeSubtitleTextColor: Int = 0xFFFFFFFF.toInt()
        protected set
    override var welcomeActionButtonTextColor: Int = 0xFFFFFFFF.toInt()
        protected set
    override var welcomeActionButtonBgColor: Int = 0xFF9146FF.toInt()
        protected set
    /**
     * The default top colour has alpha 0x00 and is fully transparent. The bottom colour below has
     * alpha 0xCC, which is about 80% opaque black.
     */
    override var topOpacityColor: Int = 0x00000000.toInt()
        protected set
    override var bottomOpacityColor: Int = 0xCC000000.toInt()
        protected set
    override var sessionDividerColor: Int = 0xFFE5E5E5.toInt()
        protected set
    override var discoverEntitiesTitleTextColor: Int = 0xFF18181B.toInt()
        protected set
    override var discoverEntitiesSubtitleTextColor: Int = 0xFF53535F.toInt()
        protected set
    override var discoverEntitiesBackgroundColor: Int = 0xFFFFFFFF.toInt()
        protected set
    override var quickLinksFontColor: Int = 0xFFFFFFFF.toInt()
        protected set
    /**
     * Alpha 0x66 is about 40% opaque black. QuickLinksSectionState reads this colour only when the
     * config enables the dark overlay, and uses transparent otherwise.
     */
    override var quickLinksDarkOverlayColor: Int = 0x66000000.toInt()
        protected set
    override var emptyTitleTextColor: Int = 0xFF18181B.toInt()
        protected set
    override var emptySubtitleTextColor: Int = 0xFF53535F.toInt()
        protected set
    override var emptyActionButtonTextColor: Int = 0xFFFFFFFF.toInt()
        protected set
    override var emptyActionButtonBgColor: Int = 0xFF9146FF.toInt()
        protected set
    override var showMoreActivitiesButtonTextColor: Int = 0xFF9146FF.toInt()
        protected set
    override var activityTitleTextColor: Int = 0xFF18181B.toInt()
        protected set
    override var activitySubtitleTextColor: Int = 0xFF53535F.toInt()
        protected set
    override var activityDescriptionTextColor: Int = 0xFF53535F.toInt()
        protected set
    override var completeButtonBackgroundColor: Int = 0xFF9146FF.toInt()
        protected set
    override var completeButtonTextColor: Int = 0xFFFFFFFF.toInt()
        protected set
    override var completeButtonBorderColor: Int = 0xFF9146FF.toInt()
        protected set
    override var skipButtonTextColor: Int = 0xFF53535F.toInt()
        protected set
    override var skipButtonBackgroundColor: Int = 0xFFFFFFFF.toInt()
        protected set
    override var skipButtonBorderColor: Int = 0xFFD3D3D9.toInt()
        protected set
    override var undoCompleteButtonTextColor: Int = 0xFF18181B.toInt()
        protected set
    override var undoCompleteButtonBackgroundColor: Int = 0xFFFFFFFF.toInt()
        protected set
    override var undoCompleteButtonBorderColor: Int = 0xFFD3D3D9.toInt()
        protected set
    override var cardBottomBorderColor: Int = 0xFFE5E5E5.toInt()
        protected set
    override var incompleteStatusColor: Int = 0xFF53535F.toInt()
        protected set
    override var completedStatusColor: Int = 0xFF00A35C.toInt()
        protected set
    override var skippedStatusColor: Int = 0xFFB7791F.toInt()
        protected set
    override var expiredActivityStatusColor: Int = 0xFFE91916.toInt()
        protected set
    override var activityDetailsSectionHeaderTitleColor: Int = 0xFF18181B.toInt()
        protected set
    override var activityDetailsSectionHeaderBackgroundColor: Int = 0xFFF7F7F8.toInt()
        protected set
    override var activityDetailsBottomFooterBackgroundColor: Int = 0xFFFFFFFF.toInt()
        protected set
    override var activityDetailsDeeplinkUrlTextColor: Int = 0xFF9146FF.toInt()
        protected set
    override var activityDetailsBottomFooterSeparatorColor: Int = 0xFFE5E5E5.toInt()
        protected set
    /**
     * This is not a colour. loadResources sets it from the
     * CONFIG_attendee_journey_empty_view_image setting, and AttendeeJourneySectionState takes it
     * unparsed.
     */
    override var attendeeJourneyEmptyViewImage: String = ""
        protected set
    /**
     * It stays null only until init's loadResources. Each load replaces it with whatever
     * Theme.getDrawable returns, and no default is kept for it.
     */
    override var entityEmptyViewImage: Drawable? = null
        protected set

    /**
     * Maps each colour name to its declared default, filled on the first load, so later loads fall
     * back to it instead of the previous event's colour. For example, container_background is
     * declared 0xFFFFFFFF. If one event's theme sets it and the next does not, the second load
     * resets it to white rather than keeping the first event's colour.
     */
    private val defaultColors = HashMap<String, Int>()

    /**
     * Initializers and init blocks run in source order, and defaultColors is declared above this
     * block, so the map exists when loadResources first uses it. Moving the map below init would
     * leave it null here.
     */
    init {
        loadResources(Controller.getContext())
    }

    /**
     * Each line passes the property's current value as the default and takes the theme's colour if
     * the theme names one. The lines are independent, so their order does not matter. A new colour
     * needs its property and one line here.
     */
    override fun loadResources(context: Context) {
        viewBackgroundColor = color(context, "view_background", viewBackgroundColor)
        dateHeaderTextColor = color(context, "date_header_text", dateHeaderTextColor)
        containerCloseButtonTintColor = color(context, "container_close_button_tint", containerCloseButtonTintColor)
        containerTitleTextColor = color(context, "container_title_text", containerTitleTextColor)
        containerSubtitleTextColor = color(context, "container_subtitle_text", containerSubtitleTextColor)
        containerBackgroundColor = color(context, "container_background", containerBackgroundColor)
        containerShowMoreButtonTextColor = color(context, "container_show_more_button_text", containerShowMoreButtonTextColor)
        welcomeTitleTextColor = color(context, "welcome_title_text", welcomeTitleTextColor)
        welcomeSubtitleTextColor = color(context, "welcome_subtitle_text", welcomeSubtitleTextColor)
        welcomeActionButtonTextColor = color(context, "welcome_action_button_text", welcomeActionButtonTextColor)
        welcomeActionButtonBgColor = color(context, "welcome_action_button_bg", welcomeActionButtonBgColor)
        topOpacityColor = color(context, "top_opacity", topOpacityColor)
        bottomOpacityColor = color(context, "bottom_opacity", bottomOpacityColor)
        sessionDividerColor = color(context, "session_divider", sessionDividerColor)
        discoverEntitiesTitleTextColor = color(context, "entities_title_text", discoverEntitiesTitleTextColor)
        discoverEntitiesSubtitleTextColor = color(context, "entities_subtitle_text", discoverEntitiesSubtitleTextColor)
        discoverEntitiesBackgroundColor = color(context, "entities_background", discoverEntitiesBackgroundColor)
        quickLinksFontColor = color(context, "quick_links_font", quickLinksFontColor)
        quickLinksDarkOverlayColor = color(context, "quick_links_dark_overlay", quickLinksDarkOverlayColor)
        emptyTitleTextColor = color(context, "empty_title_text", emptyTitleTextColor)
        emptySubtitleTextColor = color(context, "empty_subtitle_text", emptySubtitleTextColor)
        emptyActionButtonTextColor = color(context, "empty_action_button_text", emptyActionButtonTextColor)
        emptyActionButtonBgColor = color(context, "empty_action_button_bg", emptyActionButtonBgColor)
        showMoreActivitiesButtonTextColor = color(context, "show_more_activities_button_text", showMoreActivitiesButtonTextColor)
        activityTitleTextColor = color(context, "activity_title_text", activityTitleTextColor)
        activitySubtitleTextColor = color(context, "activity_subtitle_text", activitySubtitleTextColor)
        activityDescriptionTextColor = color(context, "activity_description_text", activityDescriptionTextColor)
        completeButtonBackgroundColor = color(context, "complete_button_background", completeButtonBackgroundColor)
        completeButtonTextColor = color(context, "complete_button_text", completeButtonTextColor)
        completeButtonBorderColor = color(context, "complete_button_border", completeButtonBorderColor)
        skipButtonTextColor = color(context, "skip_button_text", skipButtonTextColor)
        skipButtonBackgroundColor = color(context, "skip_button_background", skipButtonBackgroundColor)
        skipButtonBorderColor = color(context, "skip_button_border", skipButtonBorderColor)
        undoCompleteButtonTextColor = color(context, "undo_complete_button_text", undoCompleteButtonTextColor)
        undoCompleteButtonBackgroundColor = color(context, "undo_complete_button_background", undoCompleteButtonBackgroundColor)
        undoCompleteButtonBorderColor = color(context, "undo_complete_button_border", undoCompleteButtonBorderColor)
        cardBottomBorderColor = color(context, "card_bottom_border", cardBottomBorderColor)
        incompleteStatusColor = color(context, "incomplete_status", incompleteStatusColor)
        completedStatusColor = color(context, "completed_status", completedStatusColor)
        skippedStatusColor = color(context, "skipped_status", skippedStatusColor)
        expiredActivityStatusColor = color(context, "expired_activity_status", expiredActivityStatusColor)
        activityDetailsSectionHeaderTitleColor = color(context, "activity_details_section_header_title", activityDetailsSectionHeaderTitleColor)
        activityDetailsSectionHeaderBackgroundColor = color(context, "activity_details_section_header_background", activityDetailsSectionHeaderBackgroundColor)
        activityDetailsBottomFooterBackgroundColor = color(context, "activity_details_bottom_footer_background", activityDetailsBottomFooterBackgroundColor)
        activityDetailsDeeplinkUrlTextColor = color(context, "activity_details_deeplink_url_text", activityDetailsDeeplinkUrlTextColor)
        activityDetailsBottomFooterSeparatorColor = color(context, "activity_details_bottom_footer_separator", activityDetailsBottomFooterSeparatorColor)
        // The drawable and the setting below are read fresh on each call, without the
        // defaultColors fallback the colours get.
        entityEmptyViewImage = Theme.getDrawable("discover_entity_empty_view", true)
        // This setting name is used as written and does not take the discover_ prefix the colours
        // use.
        attendeeJourneyEmptyViewImage =
            Settings.requireString("CONFIG_attendee_journey_empty_view_image", "")
    }

    // The first call, from init, keeps the declared value as the colour's default.
    private fun color(context: Context, name: String, default: Int): Int {
        // getOrPut stores default only when name is absent, so after the first call the default
        // argument is ignored for that name.
        val declared = defaultColors.getOrPut(name) { default }
        // Theme.getColor can return null, and then the recorded default wins. For example,
        // "session_divider" looks up "discover_session_divider", and if there is no such colour
        // the result is 0xFFE5E5E5, even on later loads.
        return Theme.getColor(context, "discover_$name", true) ?: declared
    }
}
