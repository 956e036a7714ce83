/*
 * The README's start command: starts the app's launcher activity under Robolectric with a deep
 * link (-Dlink=...), lets it settle, prints the texts its screen shows (views and Compose
 * semantics) and saves a picture of it (-Dpng=..., default target/start.png).
 * Event data as a download would leave it: -Devent.db=<SQLite file or .sql> is installed by the
 * app's DatabaseComponent as the current event's database (-Devent.code, default "event"; the
 * event's settings JSON from -Devent.extra=<file or JSON text>); -Dstub.routes=<routes.json> starts
 * the local StubServer on -Dstub.port (default 8080, the default base URLs) for the run. In SQL
 * event data, {dir} stands for the SQL file's folder (for files beside it). The device is online.
 * -Dmenu=open opens the side menu before the screen is read. -Duser.db=<.sql file or SQL text> runs
 * on the user database what the attendee keeps on the device, e.g. their favorite sessions
 * (EventFavorites rows: serial, pid = the event code, active). -Dgps=<lat>,<long>: location is
 * allowed and the device's GPS reports that fix.
 */
package com.dratelio.twitchconevents

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.pritelor.appdatabase.AppData
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.Product
import com.pritelor.database.DatabaseComponent
import com.pritelor.database.domain.DatabaseUseCase
import com.pritelor.multievent.data.EventDTO
import com.pritelor.stubserver.StubServer
import java.io.File
import java.time.Duration
import com.xomodigital.azimov.model.userData.UserData
import com.xomodigital.azimov.services.AttendeeApi
import com.xomodigital.azimov.services.Sync
import net.zetetic.database.sqlcipher.SQLiteDatabase
import org.json.JSONObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        goOnline()
        prepareEvent()
        prepareUser()
        signIn()
        reportGpsFix()
        val link = System.getProperty("link").orEmpty()
        val intent = Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java)
        if (link.isNotEmpty()) intent.data = Uri.parse(link)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // Screens load on background threads: let them finish and their results reach the screen.
        // Each round lets 100 ms pass and draws a frame, as a device does: Compose lays out its
        // Android views then.
        val decor = activity.window.decorView
        val frame = Canvas(Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888))
        repeat(40) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); decor.draw(frame); Thread.sleep(100) }
        // -Dmenu=open: the user taps the action bar's menu button, so the side menu shows.
        if (System.getProperty("menu") == "open") {
            activity.findViewById<DrawerLayout>(com.xomodigital.azimov.R.id.main_drawer).openDrawer(GravityCompat.START, false)
            repeat(3) { shadowOf(Looper.getMainLooper()).idle() }
        }
        val root = activity.window.decorView
        println("=== screen for '$link' ===")
        printTexts(root)
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File(System.getProperty("png") ?: "target/start.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("=== picture: ${png.absolutePath} ===")
    }

    /** Gives the device's network internet access, as a phone in use has. */
    private fun goOnline() {
        val manager = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }

    /**
     * -Dsync: values kept with the attendee's account (a JSON object, file or text, e.g. the SSO id
     * and token); with a session token ("Sync_token") the attendee signs in with it first.
     */
    private fun signIn() {
        val text = System.getProperty("sync") ?: return
        val values = JSONObject(if (File(text).isFile) File(text).readText() else text)
        values.keys().forEach { if (it != AttendeeApi.TOKEN_KEY) Sync.put(it, values.get(it)) }
        values.optString(AttendeeApi.TOKEN_KEY).takeIf { it.isNotEmpty() }?.let { AttendeeApi.getInstance().onLoggedIn(it) }
        // What signing in starts (data syncs) runs in the background: let it finish.
        repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
    }

    private fun reportGpsFix() {
        val (lat, long) = System.getProperty("gps")?.split(",")?.map { it.trim().toDouble() } ?: return
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat; longitude = long; time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
    }

    private fun prepareUser() {
        val text = System.getProperty("user.db") ?: return
        DatabaseUseCase.runScript(UserData.getInstance().getdb(), if (File(text).isFile) File(text).readText() else text)
    }

    private fun prepareEvent() {
        System.getProperty("stub.routes")?.let {
            val server = StubServer.fromFile(File(it)).start(System.getProperty("stub.port")?.toInt() ?: 8080)
            println("=== stub server on ${server.url} ===")
        }
        val data = System.getProperty("event.db") ?: return
        val code = System.getProperty("event.code") ?: "event"
        val product = Product.getInstance()
        val extra = System.getProperty("event.extra")?.let { if (File(it).isFile) File(it).readText() else it }
        val store = product.getAppComponent(AppData::class.java).getEventStore()
        store.replaceEvents(store.getEvents().filter { it.id != code } + EventDTO(code, title = code, extra = extra))
        product.getAppComponent(AppInfoProvider::class.java).eventCode = code
        val source = File(data).let { file ->
            if (!file.name.endsWith(".sql")) file
            else File.createTempFile("event", ".sql").apply { writeText(file.readText().replace("{dir}", file.absoluteFile.parent)) }
        }
        product.getAppComponent(DatabaseComponent::class.java).scheduleDatabaseUseCase().install(source)
        // The access restrictions of the new data are written in the background; wait for them.
        val db = product.getAppComponent(DatabaseComponent::class.java).scheduleDatabaseUseCase()
            .currentDatabase()!!.raw() as SQLiteDatabase
        fun count(sql: String) = runCatching { db.rawQuery(sql, null).use { it.moveToFirst(); it.getInt(0) } }.getOrDefault(-1)
        val deadline = System.currentTimeMillis() + 10_000
        while (count("SELECT COUNT(*) FROM Allowed") < count("SELECT COUNT(*) FROM event") && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
        }
    }

    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ComposeView) {
            val owner = (0 until view.childCount).map { view.getChildAt(it) }
                .filterIsInstance<androidx.compose.ui.node.RootForTest>().firstOrNull()
            owner?.semanticsOwner?.unmergedRootSemanticsNode?.let { printSemantics(it) }
        }
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }

    private fun printSemantics(node: SemanticsNode) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { println(it.text) }
        node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { println("[$it]") }
        node.children.forEach { printSemantics(it) }
    }
}
