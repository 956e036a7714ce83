/*
 * A place in the app: a path such as "/deepmap" with its query arguments and, for a data object,
 * its serial. Screens register the fragment class that shows each path (reg for data-object
 * pages, regCustom for feature screens, regAlias for another name of a path); a Nav travels to its
 * fragment in the fragment's arguments, as its URI and its arguments.
 */
package com.xomodigital.azimov.pojo

import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.Product
import com.xomodigital.azimov.Controller
import com.xomodigital.azimov.R
import com.xomodigital.azimov.model.DataObject
import com.xomodigital.azimov.model.Venue
import com.xomodigital.azimov.model.Index
import com.xomodigital.azimov.model.Meeting
import org.json.JSONObject

class Nav(uri: Uri) {

    constructor(link: String) : this(Uri.parse(link))

    /** The screen at [path] about [dataObject] (its serial and type). */
    constructor(path: String, dataObject: DataObject) : this(Uri.parse(path)) {
        serial = dataObject.serial.toString()
        args[TYPE] = dataObject.type
    }

    /** [dataObject]'s details page (its type's details path, e.g. "/index?serial=N"). */
    constructor(dataObject: DataObject) : this(detailsPath(dataObject.type), dataObject)

    var path: String = uri.path ?: ""

    var serial: String? = uri.getQueryParameter(SERIAL)

    private val args = LinkedHashMap<String, String>().apply {
        uri.queryParameterNames.filter { it != SERIAL }.forEach { put(it, uri.getQueryParameter(it) ?: "") }
    }

    /** The argument's value, or "" when the Nav has none. */
    fun getQueryString(key: String): String = args[key] ?: ""

    fun getQueryBoolean(key: String): Boolean =
        getQueryString(key).let { it == "1" || it.equals("true", ignoreCase = true) }

    /** The argument as a boolean, or [defaultValue] when the Nav has none. */
    fun getQueryBoolean(key: String, defaultValue: Boolean): Boolean =
        if (args.containsKey(key)) getQueryBoolean(key) else defaultValue

    /** The argument as a number, or [defaultValue] when the Nav has none or it is not a number. */
    fun getQueryInt(key: String, defaultValue: Int): Int = args[key]?.toIntOrNull() ?: defaultValue

    /**
     * The arguments as a Bundle (whole numbers as longs, true and false as booleans, the rest as
     * text); setting it puts the Bundle's values into them.
     */
    var queryByArgs: Bundle
        get() = Bundle().apply {
            args.forEach { (key, value) ->
                when {
                    value.toLongOrNull() != null -> putLong(key, value.toLong())
                    value == "true" || value == "false" -> putBoolean(key, value.toBoolean())
                    else -> putString(key, value)
                }
            }
        }
        set(bundle) {
            bundle.keySet().forEach { key -> @Suppress("DEPRECATION") args[key] = bundle.get(key).toString() }
        }

    /** The web page a web screen's Nav points at (its "url" argument). */
    val targetUrl: String? get() = args[URL]

    /** Whether the page should open in the browser rather than in the app ("open_externally"). */
    val openExternally: Boolean get() = getQueryBoolean(OPEN_EXTERNALLY)

    /** The data object this Nav is about, by its original serial. */
    var originalSerial: String?
        get() = args[ORIGINAL_SERIAL]
        set(value) = putArg(ORIGINAL_SERIAL, value)

    /** The kind of data object this Nav is about (its details display type). */
    var category: String?
        get() = args[CATEGORY]
        set(value) = putArg(CATEGORY, value)

    /** The title the opened screen shows. */
    var title: String?
        get() = args[TITLE]
        set(value) = putArg(TITLE, value)

    /** The object types a list screen shows: its "type" argument's comma-separated values. */
    fun subTypes(): Array<String> =
        args[TYPE].orEmpty().split(',').map { it.trim() }.filter { it.isNotEmpty() }.toTypedArray()

    /** Whether the page opens to edit its data object ("editing" argument). */
    fun isEditing(): Boolean = getQueryBoolean(EDITING)

    /**
     * The data object this Nav is about: its serial with its type argument, else the type its
     * details path shows ("/agenda_item" and "/event" show sessions, "/index" event types), else
     * the type its path names; null without a serial.
     */
    fun obj(): DataObject? {
        val serial = serial?.toLongOrNull() ?: return null
        return when (val type = args[TYPE] ?: DETAILS_TYPES[path] ?: path.trim('/')) {
            Venue.TYPE -> Venue(serial)
            Index.TYPE -> Index(serial)
            Meeting.TYPE -> Meeting(serial)
            else -> DataObject(type, serial)
        }
    }

    private fun putArg(key: String, value: String?) {
        if (value == null) args.remove(key) else args[key] = value
    }

    /**
     * This Nav as a link: "/path?args" or, [withScheme], the app's own link to it in the current
     * event ("scheme://event/code/path?args", the scheme from the app_url_scheme string).
     */
    fun urlString(withScheme: Boolean): String {
        val relative = toUri().toString()
        if (!withScheme) return relative
        val scheme = Controller.getContext().getString(R.string.app_url_scheme)
        val code = Product.getInstance().getAppComponent(AppInfoProvider::class.java).eventCode
        return "$scheme://event/$code$relative"
    }

    fun addArgsFromJson(json: JSONObject) {
        json.keys().forEach { args[it] = json.get(it).toString() }
    }

    fun toUri(): Uri {
        val builder = Uri.Builder().path(path)
        args.forEach { (key, value) -> builder.appendQueryParameter(key, value) }
        serial?.let { builder.appendQueryParameter(SERIAL, it) }
        return builder.build()
    }

    /** The fragment class registered for this Nav's path (through its alias, if it is one). */
    fun fragmentClassName(): String? = fragments[aliases[path] ?: path]

    /** A new fragment of the class registered for this Nav, with this Nav in its arguments. */
    fun fragment(): Fragment? = fragmentClassName()?.let { className ->
        (Class.forName(className).getDeclaredConstructor().newInstance() as Fragment).also {
            it.arguments = (it.arguments ?: Bundle()).apply { putAll(toBundle()) }
        }
    }

    /** The fragment arguments for this Nav: its link, and its arguments as [queryByArgs] gives them. */
    fun toBundle(): Bundle = queryByArgs.apply { putString(ARG_NAV, toUri().toString()) }

    override fun toString(): String = toUri().toString()

    companion object {
        const val ARG_NAV = "nav"
        private const val SERIAL = "serial"
        private const val URL = "url"
        private const val OPEN_EXTERNALLY = "open_externally"
        private const val ORIGINAL_SERIAL = "original_serial"
        private const val CATEGORY = "category"
        private const val TITLE = "title"
        private const val TYPE = "type"
        private const val EDITING = "editing"

        /** The data object type each details path shows. */
        private val DETAILS_TYPES = mapOf(
            "/agenda_item" to "event",
            "/event" to "event",
            "/venue" to "venue",
            "/index" to Index.TYPE,
            "/meeting" to Meeting.TYPE,
            "/attendee" to "attendee"
        )

        private fun detailsPath(type: String): String =
            DETAILS_TYPES.entries.lastOrNull { it.value == type }?.key ?: "/$type"

        private val fragments = LinkedHashMap<String, String>()
        private val aliases = HashMap<String, String>()

        /** Registers the fragment that shows the data objects of [path]. */
        @JvmStatic
        fun reg(path: String, fragmentClassName: String) {
            fragments[path] = fragmentClassName
        }

        /** Registers the fragment of a feature screen at [path]. */
        @JvmStatic
        fun regCustom(path: String, fragmentClassName: String) {
            fragments[path] = fragmentClassName
        }

        /** Makes [alias] open whatever [path] opens. */
        @JvmStatic
        fun regAlias(alias: String, path: String) {
            aliases[alias] = path
        }

        /** The Nav that a fragment's arguments carry, if any. */
        @JvmStatic
        fun fromBundle(arguments: Bundle?): Nav? = arguments?.getString(ARG_NAV)?.let { Nav(it) }
    }
}
