/*
 * The cross-fade Discover's sections use when a container's content state changes.
 */
package com.pritelor.library.feature.discover.view.common

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith

fun <S> AnimatedContentTransitionScope<S>.defaultAnimation(): ContentTransform =
    fadeIn() togetherWith fadeOut()
