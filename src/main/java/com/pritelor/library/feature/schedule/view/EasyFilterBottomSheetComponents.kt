/*
 * Renders a radio-button list of filter options with a header and a full-width apply button, plus
 * a theme wrapper and a preview. The selector keeps no state: the caller passes the current
 * selection in and receives taps through onOptionSelected, so it must store the new value and
 * recompose for the selection to move. EasyFilterBottomSheetTheme maps FilterTheme colors onto
 * MaterialTheme, which is where the apply button gets its colors.
 */
package com.pritelor.library.feature.schedule.view

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Text
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.pritelor.library.feature.discover.view.theme.shapes
import com.pritelor.library.feature.discover.view.theme.typography
import com.pritelor.library.feature.filters.view.theme.FilterTheme

/**
 * With an empty selectorOptions list, only the header text and the apply button are shown;
 * onApplyClick defaults to a no-op.
 */
@Composable
fun PrivatePublicSelector(
    applyText: String,
    showText: String,
    theme: FilterTheme,
    selectorOptions: List<String>,
    selectedOption: String,
    onOptionSelected: (String) -> Unit,
    onApplyClick: () -> Unit = {},
) {
    Column(
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(text = showText, color = Color(theme.filterListItemTextColor))

        // Selection is plain string equality, so if selectedOption is not in the list no row is
        // marked, and duplicate labels would all show as selected.
        selectorOptions.forEach { itemText ->
            val isSelectedItem = itemText == selectedOption

            // The same color goes to both the selected and unselected slots below, so the row's
            // state alone picks between the two theme colors.
            val radioButtonOptionColor =
                if (isSelectedItem) theme.radioButtonOptionSelected else theme.radioButtonOptionUnselected
            // Making the whole row selectable lets a tap on the label select the option, not just
            // a tap on the radio button.
            Row(
                Modifier
                    .fillMaxWidth()
                    .selectable(
                        selected = (isSelectedItem),
                        onClick = { onOptionSelected(itemText) }
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                RadioButton(
                    selected = isSelectedItem,
                    onClick = { onOptionSelected(itemText) },
                    colors = RadioButtonDefaults.colors(
                        selectedColor = Color(radioButtonOptionColor),
                        unselectedColor = Color(radioButtonOptionColor)
                    ),
                )
                Text(
                    text = itemText,
                    modifier = Modifier.align(Alignment.CenterVertically),
                    color = Color(theme.filterListItemTextColor)
                )
            }
        }
        // Button takes its background and text colors from the MaterialTheme primary and onPrimary
        // set in EasyFilterBottomSheetTheme.
        Button(
            onClick = onApplyClick,
            modifier = Modifier.fillMaxWidth()
        ) {
            Text(applyText)
        }
    }
}

@Preview(showBackground = true)
@Composable
fun PrivatePublicSelectorPreview() {
    val theme = MockPreviewTheme()
    // No onApplyClick is passed here, so Apply does nothing in the preview.
    EasyFilterBottomSheetTheme(theme = theme, darkTheme = false) {
        val options = listOf("All", "Public Sessions", "Private Meetings")
        // Destructuring the remembered state gives the value and its setter; picking Private
        // Meetings updates filterOption, and recomposition moves the selection.
        val (filterOption, onFilterOptionChanged) = remember {
            mutableStateOf(options[0])
        }
        PrivatePublicSelector(
            "Apply",
            "Show",
            theme = theme,
            selectorOptions = options,
            selectedOption = filterOption,
            onOptionSelected = onFilterOptionChanged
        )
    }
}

/**
 * Only primary, secondary and onPrimary come from the theme; every other color stays at the
 * lightColors defaults even when darkTheme is true.
 */
@Composable
fun EasyFilterBottomSheetTheme(
    theme: FilterTheme,
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // Material colors taken from the filter theme; isLight follows the dark theme flag.
    val colors = lightColors(
        primary = Color(theme.applyButtonBackgroundColor),
        secondary = Color(theme.filterButtonIconColor.defaultColor),
        onPrimary = Color(theme.applyButtonTextColor)
    ).copy(isLight = !darkTheme)
    MaterialTheme(
        colors = colors,
        typography = typography,
        shapes = shapes,
        content = content
    )
}
