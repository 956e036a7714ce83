/*
 * Where one Discover container's content stands: still loading, loaded with items, or loaded
 * empty.
 */
package com.pritelor.library.feature.discover.view.model.container

enum class ContainerViewState {
    Loading,
    Data,
    Empty,
}
