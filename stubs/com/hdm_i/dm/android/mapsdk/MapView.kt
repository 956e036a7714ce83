/*
 * Stand-in for the indoor map SDK's map view (a native renderer). It "installs" the deep map it is
 * given and keeps its levels and features, the shown level, the selected and highlighted features,
 * the user's location and the route between two points the app asks for; it draws the features of
 * the shown level as dots, the route as a line and the user as a dot, and reports taps on features
 * to the tap delegate.
 */
package com.hdm_i.dm.android.mapsdk

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.location.Location
import android.util.AttributeSet
import android.view.View
import com.hdm_i.dm.android.deepmap.DeepMap
import com.hdm_i.dm.android.engine.Engine
import com.hdm_i.dm.android.mapsdk.types.Feature
import com.hdm_i.dm.android.mapsdk.types.MapCoordinate
import com.hdm_i.dm.android.routing.MapRouteInfo
import com.hdm_i.dm.android.routing.Route
import com.hdm_i.dm.android.routing.datatypes.Edge
import com.hdm_i.dm.android.routing.datatypes.Point
import kotlin.math.cos
import kotlin.math.sqrt

class MapView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface TapDelegate {
        fun onSingleTap(list: MutableList<Feature>?, mapCoordinate: MapCoordinate?)
        fun onLongPress(list: MutableList<Feature>?, mapCoordinate: MapCoordinate?)
    }

    /** Finds the features of the installed map. */
    inner class Locator {
        /** The id of the feature tied to [originalSerial], or -1 when there is none. */
        fun getFeatureIdByOriginalSerial(originalSerial: String?): Long =
            features.firstOrNull { it.originalSerial == originalSerial }?.featureId ?: -1

        /** The feature with [id]; an unknown id gives an empty feature with id -1 and no attributes. */
        fun getFeatureById(id: Long): Feature =
            features.firstOrNull { it.featureId == id } ?: Feature(-1, null, 0.0, 0.0, emptyMap())
    }

    val locator = Locator()

    var map: DeepMap? = null
        private set
    private var features: List<Feature> = emptyList()
    private var levels: List<Int> = listOf(0)
    private var readyDelegate: (() -> Unit)? = null
    private var tapDelegate: TapDelegate? = null

    var level: Int = 0
    val maximumLevel: Int get() = levels.max()
    val minimumLevel: Int get() = levels.min()
    var is3DMode = false
        private set
    var logosShown = true
        private set
    var selectedFeatureId: Long = -1
        private set
    val highlightedOriginalSerials = linkedSetOf<String>()
    var userLocation: Location? = null
        private set
    var isUserLocationShown = false
        private set
    /** Where the camera looks: the last feature, coordinate or points the app moved to. */
    var cameraCenter: MapCoordinate? = null
        private set
    /** The route on the map, or null. */
    var route: MapRouteInfo? = null
        private set

    fun setReadyDelegate(delegate: () -> Unit) {
        readyDelegate = delegate
    }

    fun setTapDelegate(delegate: TapDelegate) {
        tapDelegate = delegate
    }

    /** Installs [map]: its levels and features replace the old ones; the map is then ready. */
    fun setData(map: DeepMap?) {
        this.map = map
        features = map?.features.orEmpty()
        levels = map?.levels?.takeIf { it.isNotEmpty() } ?: listOf(0)
        if (level !in levels) level = levels.first()
        highlightedOriginalSerials.clear()
        selectedFeatureId = -1
        route = null
        Engine.getInstance().isStarted = true
        invalidate()
        readyDelegate?.invoke()
    }

    fun set3DMode(enabled: Boolean, animated: Boolean) {
        is3DMode = enabled
    }

    fun showLogos(show: Boolean) {
        logosShown = show
    }

    fun highlightFeatureWithOriginalSerial(originalSerial: String) {
        highlightedOriginalSerials.add(originalSerial); invalidate()
    }

    fun unHighlightFeatureWithOriginalSerial(originalSerial: String) {
        highlightedOriginalSerials.remove(originalSerial); invalidate()
    }

    fun selectFeatureWithId(featureId: Long) {
        selectedFeatureId = featureId; invalidate()
    }

    fun moveToFeature(featureId: Long, animated: Boolean) {
        features.firstOrNull { it.featureId == featureId }?.let { cameraCenter = coordinateOf(it) }
    }

    fun moveToFeatures(originalSerials: Array<String>, animated: Boolean) {
        val shown = features.filter { it.originalSerial in originalSerials }
        if (shown.isNotEmpty()) {
            cameraCenter = MapCoordinate(
                shown.map { it.longitude }.average(), shown.map { it.latitude }.average(),
                shown.first().attributes["level"]?.toInt() ?: level
            )
        }
    }

    fun moveToCenterCoordinate(location: Location, animated: Boolean) {
        cameraCenter = MapCoordinate(location.longitude, location.latitude, level)
    }

    /** Points the camera at [coordinate], showing [radius] meters around it. */
    fun moveToCoordinate(coordinate: MapCoordinate, radius: Double, animated: Boolean) {
        cameraCenter = coordinate
    }

    fun updateLocation(location: Location) {
        userLocation = location; invalidate()
    }

    fun showUserLocation(show: Boolean) {
        isUserLocationShown = show; invalidate()
    }

    /**
     * Plans the route from [from] to [to], keeps it on the map and returns it, or null when the map
     * has no features. On one level the path goes along the latitude first, then turns towards the
     * target; between levels it first walks to the map's connector and takes its stairs or lift.
     */
    fun calculateRoute(from: Point, to: Point): MapRouteInfo? {
        if (features.isEmpty()) return null
        val parts = mutableListOf<Route.Part>()
        var start = from
        if (from.floor != to.floor) {
            val c = map?.connector
            val via = Point(c?.optDouble("lon", from.x) ?: from.x, c?.optDouble("lat", from.y) ?: from.y, from.floor)
            if (meters(from, via) > 0) parts.add(Route.Part(Edge.EDGE_WALK, Route.Part.TURN_NONE, meters(from, via), listOf(from, via)))
            val type = if (c?.optString("type") == "lift") Edge.EDGE_LIFT else Edge.EDGE_STAIR
            start = Point(via.x, via.y, to.floor)
            parts.add(Route.Part(type, Route.Part.TURN_NONE, 4.0 * Math.abs(to.floor - from.floor), listOf(via, start)))
        }
        val corner = Point(start.x, to.y, to.floor)
        if (meters(start, corner) > 0) parts.add(Route.Part(Edge.EDGE_WALK, Route.Part.TURN_NONE, meters(start, corner), listOf(start, corner)))
        if (meters(corner, to) > 0) {
            // Heading along the latitude, then east or west: a left or a right turn.
            val north = to.y >= start.y
            val east = to.x > corner.x
            val turn = if (meters(start, corner) == 0.0) Route.Part.TURN_NONE
            else if (north == east) Route.Part.TURN_RIGHT else Route.Part.TURN_LEFT
            parts.add(Route.Part(Edge.EDGE_WALK, turn, meters(corner, to), listOf(corner, to)))
        }
        parts.add(Route.Part(Edge.EDGE_WALK, Route.Part.TURN_NONE, 0.0, listOf(to)))
        return MapRouteInfo(Route(parts)).also { route = it; invalidate() }
    }

    fun cancelNavigation() {
        route = null; invalidate()
    }

    /** A user's tap on the feature tied to [originalSerial]: the tap delegate hears of it. */
    fun tap(originalSerial: String) {
        val feature = features.firstOrNull { it.originalSerial == originalSerial } ?: return
        tapDelegate?.onSingleTap(mutableListOf(feature), coordinateOf(feature))
    }

    private fun coordinateOf(f: Feature) =
        MapCoordinate(f.longitude, f.latitude, f.attributes["level"]?.toInt() ?: 0)

    private fun meters(a: Point, b: Point): Double {
        val dx = (b.x - a.x) * 111_320.0 * cos(Math.toRadians(a.y))
        val dy = (b.y - a.y) * 110_540.0
        return sqrt(dx * dx + dy * dy)
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(Color.rgb(236, 236, 230))
        if (features.isEmpty()) return
        val minX = features.minOf { it.longitude }; val maxX = features.maxOf { it.longitude }
        val minY = features.minOf { it.latitude }; val maxY = features.maxOf { it.latitude }
        val pad = 60f
        fun sx(x: Double) = pad + ((x - minX) / (maxX - minX).coerceAtLeast(1e-9) * (width * 0.6f - pad)).toFloat()
        fun sy(y: Double) = height - pad - ((y - minY) / (maxY - minY).coerceAtLeast(1e-9) * (height - 2 * pad)).toFloat()
        route?.pathPoints?.filter { it.floor == level }?.zipWithNext()?.forEach { (a, b) ->
            paint.color = Color.BLUE; paint.strokeWidth = 8f
            canvas.drawLine(sx(a.x), sy(a.y), sx(b.x), sy(b.y), paint)
        }
        paint.textSize = 28f
        features.filter { it.attributes["level"] == level.toString() }.forEach { f ->
            paint.color = when {
                f.featureId == selectedFeatureId -> Color.rgb(230, 120, 0)
                f.originalSerial in highlightedOriginalSerials -> Color.rgb(200, 30, 60)
                else -> Color.GRAY
            }
            canvas.drawCircle(sx(f.longitude), sy(f.latitude), 22f, paint)
            paint.color = Color.DKGRAY
            canvas.drawText(f.attributes["name"].orEmpty(), sx(f.longitude) + 26f, sy(f.latitude) + 10f, paint)
        }
        val user = userLocation
        if (isUserLocationShown && user != null) {
            paint.color = Color.rgb(30, 140, 255)
            canvas.drawCircle(sx(user.longitude), sy(user.latitude), 16f, paint)
        }
    }
}
