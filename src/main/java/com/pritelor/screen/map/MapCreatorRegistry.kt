/*
 * The map creators the feature modules add, by name (the creator interface's class name), in the
 * order they were registered.
 */
package com.pritelor.screen.map

class MapCreatorRegistry {
    private val creators = LinkedHashMap<String, MapCreator>()

    fun register(name: String, creator: MapCreator) {
        creators[name] = creator
    }

    operator fun get(name: String): MapCreator? = creators[name]

    /** The first registered creator that can show [region], if any. */
    fun creatorFor(region: com.pritelor.map.MapRegion): MapCreator? = creators.values.firstOrNull { it.canHandle(region) }
}
