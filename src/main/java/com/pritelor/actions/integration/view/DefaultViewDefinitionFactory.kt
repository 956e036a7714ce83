/*
 * Describes how an action is drawn as a tree of declarative elements, in three sizes (Icon, Small,
 * Large) and three states (standard, placeholder and progress). Each public entry point switches
 * on ActionViewStyle and hands off to a private builder. That builder nests element builders
 * (image, text, button, row, clickable wrapper) inside an ActionElementViewDefinition.Builder,
 * then tags the result with the style and the action. Colours come first from the per-call
 * ViewDefinitionStyle and fall back to the shared ActionsTheme, with the enabled flag choosing
 * which theme colour. The theme is the only state held, so calls can be made in any order.
 */
package com.pritelor.actions.integration.view

import android.content.Context
import android.graphics.drawable.Icon

import com.pritelor.actions.api.ActionModel
import com.pritelor.actions.api.ActionViewStyle
import com.pritelor.actions.api.view.ActionElementViewDefinition
import com.pritelor.actions.api.view.ActionsTheme
import com.pritelor.actions.api.view.ViewDefinitionFactory
import com.pritelor.actions.api.view.ViewDefinitionStyle
import com.pritelor.actions.api.view.element.ActionElement
import com.pritelor.actions.api.view.element.ActionElementRowLayout
import com.pritelor.actions.api.view.element.ButtonActionElement
import com.pritelor.actions.api.view.element.ClickableActionElement
import com.pritelor.actions.api.view.element.ImageActionElement
import com.pritelor.actions.api.view.element.PlaceHolderActionElement
import com.pritelor.actions.api.view.element.ProgressActionElement
import com.pritelor.actions.api.view.element.TextActionElement
import com.xomodigital.azimov.Controller

/**
 * The theme supplies every fallback colour; this class only reads it, so one instance can serve
 * any number of actions.
 */
class DefaultViewDefinitionFactory(private val theme: ActionsTheme) : ViewDefinitionFactory {

    /**
     * The when has no else branch, so it must cover every ActionViewStyle; a new style will not
     * compile until it gets a builder here and in placeholder and progress.
     */
    override fun standard(
        context: Context,
        action: ActionModel,
        actionViewStyle: ActionViewStyle,
        viewDefinitionStyle: ViewDefinitionStyle
    ): ActionElementViewDefinition = when (actionViewStyle) {
        ActionViewStyle.Icon -> standardIconViewDefinition(context, action, viewDefinitionStyle)
        ActionViewStyle.Small -> standardSmallViewDefinition(context, action, viewDefinitionStyle)
        ActionViewStyle.Large -> standardLargeViewDefinition(context, action, viewDefinitionStyle)
    }

    /**
     * Icon style: one tinted image centred inside a clickable wrapper. The wrapper is always
     * added, and disabling only switches tapping off through tappingEnabled.
     */
    private fun standardIconViewDefinition(
        context: Context,
        action: ActionModel,
        definitionStyle: ViewDefinitionStyle
    ): ActionElementViewDefinition = ActionElementViewDefinition.Builder().apply {
        val imageView = ImageActionElement.Builder().apply {
            imageType = ImageActionElement.Type.Icon
            image = Icon.createWithResource(context, definitionStyle.icon)
            // Tint precedence: an explicit primaryColor wins even when disabled. Only when it is
            // null does enabled choose the theme primary colour, and disabled choose the disabled
            // icon colour. For example, enabled=false with primaryColor=null gives
            // getDisabledIconColor.
            tint = definitionStyle.primaryColor ?: if (definitionStyle.enabled) {
                theme.getPrimaryColor(context)
            } else {
                theme.getDisabledIconColor(context)
            }
            // The label also serves as the image's alternative text, so an icon-only view still
            // carries the action's name.
            altText = definitionStyle.label
            layout = ActionElement.Layout(
                gravity = ActionElement.Gravity.Center
            )
            // The padding of 8 on every side is reused by the Icon progress spinner, so switching
            // to progress keeps the same spacing.
            padding = ActionElement.Padding(8, 8, 8, 8)
        }
        // The image is built first and attached as the wrapper's child; the wrapper, not the
        // image, holds the action and the enabled flag.
        this += ClickableActionElement.Builder().apply {
            clickableAction = action
            tappingEnabled = definitionStyle.enabled
            this += imageView
        }
        // Every builder sets style and action on the outer definition, so each result records both
        // its variant and its action.
        style = ActionViewStyle.Icon
        this.action = action
    }.build()

    /**
     * Small style: when enabled it is a full-size button carrying the action; when disabled it is
     * plain text with no action of its own, and the action is set only on the definition.
     */
    private fun standardSmallViewDefinition(
        context: Context,
        action: ActionModel,
        definitionStyle: ViewDefinitionStyle
    ): ActionElementViewDefinition = ActionElementViewDefinition.Builder().apply {
        if (definitionStyle.enabled) {
            this += ButtonActionElement.Builder().apply {
                // Active selects a Contained button and inactive an Outlined one; active is read
                // only in the enabled branch, so it has no effect on disabled actions.
                type = if (definitionStyle.active) {
                    ButtonActionElement.Type.Contained
                } else {
                    ButtonActionElement.Type.Outlined
                }
                text = definitionStyle.label

                // Fill and on-colour fall back to the theme independently, so a style may override
                // just one of them.
                color = definitionStyle.primaryColor ?: theme.getPrimaryColor(context)
                onColor = definitionStyle.onPrimaryColor ?: theme.getOnColor(context)

                this.action = action

                layout = ActionElement.Layout(height = ActionElement.Dimension.MatchParent,
                    width = ActionElement.Dimension.MatchParent,
                    gravity = ActionElement.Gravity.Center)

                // Spacing is horizontal only: 16 of padding on each side, and a margin of 8 at the
                // start and 16 at the end; vertical padding and margin are zero.
                padding = ActionElement.Padding(16, 0, 16, 0)
                margin = ActionElement.Margin(start = 8, top = 0, end = 16, bottom = 0)
            }
        } else {
            this += TextActionElement.Builder().apply {
                text = definitionStyle.label

                // No enabled check is needed here because this branch runs only when disabled:
                // primaryColor if set, otherwise the theme's disabled text colour.
                tint = definitionStyle.primaryColor ?: theme.getDisabledTextColor(context)

                layout = ActionElement.Layout(
                    width = ActionElement.Dimension.MatchParent,
                    height = ActionElement.Dimension.WrapContent,
                    gravity = ActionElement.Gravity.CenterVertical,
                )
                // This margin is 4 on each horizontal side, narrower than the enabled button's 8
                // and 16.
                margin = ActionElement.Margin(4, 0, 4, 0)
                textGravity = ActionElement.Gravity.Start
            }
        }
        style = ActionViewStyle.Small
        this.action = action
    }.build()

    /**
     * Large style: an icon and its label sit in one row. The row is wrapped in a clickable element
     * only when enabled; otherwise it is added bare and carries no clickable action.
     */
    private fun standardLargeViewDefinition(
        context: Context,
        action: ActionModel,
        definitionStyle: ViewDefinitionStyle
    ): ActionElementViewDefinition {
        // Same tint precedence as the Icon style; only the layout differs, with full height,
        // vertical centring, and a margin in place of padding.
        val imageView = ImageActionElement.Builder().apply {
            imageType = ImageActionElement.Type.Icon
            image = Icon.createWithResource(context, definitionStyle.icon)
            tint = definitionStyle.primaryColor ?: if (definitionStyle.enabled) {
                theme.getPrimaryColor(context)
            } else {
                theme.getDisabledIconColor(context)
            }
            altText = definitionStyle.label
            layout = ActionElement.Layout(
                height = ActionElement.Dimension.MatchParent,
                gravity = ActionElement.Gravity.CenterVertical,
            )
            margin = ActionElement.Margin(8, 8, 8, 8)
        }
        // No tint is set on this label, so neither primaryColor nor the theme affects its colour
        // in this method.
        val textView = TextActionElement.Builder().apply {
            text = definitionStyle.label
            textGravity = ActionElement.Gravity.CenterVertical
            layout = ActionElement.Layout(
                width = ActionElement.Dimension.MatchParent,
                height = ActionElement.Dimension.WrapContent,
            )
            // Only top and bottom padding are given (16 each), and the label's height wraps its
            // content, so these two values set the row's vertical spacing around the text.
            padding = ActionElement.Padding(top = 16, bottom = 16)
        }
        // The image is added to the row before the text.
        val layoutElem = ActionElementRowLayout.Builder().apply {
            layout = ActionElement.Layout(
                height = ActionElement.Dimension.MatchParent,
                width = ActionElement.Dimension.MatchParent,
                gravity = ActionElement.Gravity.CenterVertical
            )
            this += imageView
            this += textView
        }
        // There is no tappingEnabled flag in this method; disabling is expressed by leaving out
        // the clickable wrapper entirely.
        return ActionElementViewDefinition.Builder().apply {
            if (definitionStyle.enabled) {
                this += ClickableActionElement.Builder().apply {
                    clickableAction = action
                    this += layoutElem
                }
            } else {
                this += layoutElem
            }
            style = ActionViewStyle.Large
            this.action = action
        }.build()
    }

    /**
     * Builds a skeleton for each style, with no labels, colours or theme lookups, so no Context is
     * needed. Each branch sets the row's layout and then adds placeholder children shaped like the
     * matching standard view: one icon, one button, or an icon followed by a text line.
     */
    override fun placeholder(action: ActionModel, style: ActionViewStyle): ActionElementViewDefinition =
        ActionElementViewDefinition.Builder().apply {
            this += ActionElementRowLayout.Builder().apply {
                when (style) {
                    ActionViewStyle.Icon -> {
                        layout = ActionElement.Layout(
                            gravity = ActionElement.Gravity.Center
                        )
                        this += PlaceHolderActionElement.Builder().apply {
                            type = PlaceHolderActionElement.Type.Icon
                            layout = ActionElement.Layout(
                                gravity = ActionElement.Gravity.Center
                            )
                        }
                    }

                    ActionViewStyle.Small -> {
                        layout = ActionElement.Layout(
                            height = ActionElement.Dimension.MatchParent,
                            width = ActionElement.Dimension.MatchParent,
                            gravity = ActionElement.Gravity.Center
                        )
                        this += PlaceHolderActionElement.Builder().apply {
                            type = PlaceHolderActionElement.Type.Button
                            layout = ActionElement.Layout(
                                height = ActionElement.Dimension.MatchParent,
                                width = ActionElement.Dimension.MatchParent,
                                gravity = ActionElement.Gravity.Center
                            )
                            padding = ActionElement.Padding(16, 0, 16, 0)
                            // The placeholder button's margin is 4 on each side, while its padding
                            // repeats the enabled Small button's 16 horizontal padding.
                            margin = ActionElement.Margin(4, 0, 4, 0)
                        }
                    }

                    ActionViewStyle.Large -> {
                        layout = ActionElement.Layout(
                            height = ActionElement.Dimension.MatchParent,
                            width = ActionElement.Dimension.MatchParent,
                            gravity = ActionElement.Gravity.CenterVertical
                        )
                        this += PlaceHolderActionElement.Builder().apply {
                            type = PlaceHolderActionElement.Type.Icon
                            layout = ActionElement.Layout(
                                height = ActionElement.Dimension.MatchParent,
                                gravity = ActionElement.Gravity.CenterVertical
                            )
                            margin = ActionElement.Margin(8, 8, 8, 8)
                        }
                        // The text placeholder adds a margin of 16 above and below; the real Large
                        // label uses 16 of padding instead, giving a similar height.
                        this += PlaceHolderActionElement.Builder().apply {
                            type = PlaceHolderActionElement.Type.Text
                            layout = ActionElement.Layout(
                                width = ActionElement.Dimension.MatchParent,
                                height = ActionElement.Dimension.WrapContent,
                            )
                            margin = ActionElement.Margin(8, 16, 8, 16)
                        }
                    }
                }
            }
            // Like the other builders, the definition records the requested style and the action.
            this.style = style
            this.action = action
        }.build()

    /**
     * Progress views take no Context parameter; each colour lookup that needs one calls
     * Controller.getContext() instead.
     */
    override fun progress(
        action: ActionModel,
        actionViewStyle: ActionViewStyle,
        viewDefinitionStyle: ViewDefinitionStyle
    ): ActionElementViewDefinition = when (actionViewStyle) {
        ActionViewStyle.Icon -> progressIconViewDefinition(action, viewDefinitionStyle)
        ActionViewStyle.Small -> progressSmallViewDefinition(action, viewDefinitionStyle)
        ActionViewStyle.Large -> progressLargeViewDefinition(action, viewDefinitionStyle)
    }

    /**
     * Icon progress: a lone spinner that uses the label as alternative text and keeps the standard
     * icon's 8 padding.
     */
    private fun progressIconViewDefinition(
        action: ActionModel,
        style: ViewDefinitionStyle
    ): ActionElementViewDefinition = ActionElementViewDefinition.Builder().apply {
        this += ProgressActionElement.Builder().apply {
            type = ProgressActionElement.Type.SpinnerIcon
            altText = style.label
            // No enabled check applies here: the progress tint is primaryColor when set, otherwise
            // the theme's progress colour.
            tint = style.primaryColor ?: theme.getProgressColor(Controller.getContext())
            layout = ActionElement.Layout(
                gravity = ActionElement.Gravity.Center
            )
            padding = ActionElement.Padding(8, 8, 8, 8)
        }
        this.style = ActionViewStyle.Icon
        this.action = action
    }.build()

    /**
     * Small progress: a spinner followed by the label in a row of wrap-content height. Both use
     * the same tint rule, so they always match.
     */
    private fun progressSmallViewDefinition(
        action: ActionModel,
        style: ViewDefinitionStyle
    ): ActionElementViewDefinition = ActionElementViewDefinition.Builder().apply {
        this += ActionElementRowLayout.Builder().apply {
            layout = ActionElement.Layout(
                height = ActionElement.Dimension.WrapContent,
                width = ActionElement.Dimension.MatchParent,
                gravity = ActionElement.Gravity.Center
            )
            margin = ActionElement.Margin(8, 0, 8, 0)

            this += ProgressActionElement.Builder().apply {
                type = ProgressActionElement.Type.SpinnerIcon
                altText = style.label
                // Each tint repeats the same fallback, so getProgressColor is called once per
                // element when primaryColor is null.
                tint = style.primaryColor ?: theme.getProgressColor(Controller.getContext())
                padding = ActionElement.Padding(4, 4, 4, 4)
            }
            this += TextActionElement.Builder().apply {
                text = style.label
                tint = style.primaryColor ?: theme.getProgressColor(Controller.getContext())
                textGravity = ActionElement.Gravity.CenterVertical
                layout = ActionElement.Layout(
                    height = ActionElement.Dimension.MatchParent,
                    width = ActionElement.Dimension.MatchParent
                )
            }
        }
        this.style = ActionViewStyle.Small
        this.action = action
    }.build()

    /**
     * Large progress: like Small, but the row fills its parent, the spinner has 8 of padding, and
     * the label is typed Title with 16 of padding above and below, as in the standard Large label.
     */
    private fun progressLargeViewDefinition(
        action: ActionModel,
        style: ViewDefinitionStyle
    ): ActionElementViewDefinition = ActionElementViewDefinition.Builder().apply {
        this += ActionElementRowLayout.Builder().apply {
            layout = ActionElement.Layout(
                height = ActionElement.Dimension.MatchParent,
                width = ActionElement.Dimension.MatchParent,
                gravity = ActionElement.Gravity.CenterVertical
            )

            this += ProgressActionElement.Builder().apply {
                type = ProgressActionElement.Type.SpinnerIcon
                altText = style.label
                tint = style.primaryColor ?: theme.getProgressColor(Controller.getContext())
                padding = ActionElement.Padding(8, 8, 8, 8)
                layout = ActionElement.Layout(
                    gravity = ActionElement.Gravity.Center
                )
            }
            this += TextActionElement.Builder().apply {
                text = style.label
                tint = style.primaryColor ?: theme.getProgressColor(Controller.getContext())
                textGravity = ActionElement.Gravity.CenterVertical
                type = TextActionElement.Type.Title
                layout = ActionElement.Layout(
                    height = ActionElement.Dimension.WrapContent,
                    width = ActionElement.Dimension.MatchParent
                )
                padding = ActionElement.Padding(top = 16, bottom = 16)
            }
        }
        this.style = ActionViewStyle.Large
        this.action = action
    }.build()

}
