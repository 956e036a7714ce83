/*
 * Tests the attendee-list database service against a MockWebServer under Robolectric. Before each
 * test, the event "demo" is the only event and is selected, its settings point the attendee list
 * base URL at the server, and the token "tok" is stored. Each update first sends a version check,
 * and fetches the content address only when the check leads to a download. Replies must therefore
 * be queued in that order. The first test takes one list through a full download, an unchanged
 * check and a diff, reading rows back from the installed SQLCipher database. The second covers a
 * version kind the service refuses and how the password is taken from the X-Db-Info response
 * header.
 */
package com.pritelor.database.attendee

import com.pritelor.appdatabase.AppData
import com.pritelor.core.model.AppInfoProvider
import com.pritelor.core.model.Product
import com.pritelor.database.DatabaseComponent
import com.pritelor.database.data.Database
import com.pritelor.database.data.DatabaseService.UpdateRequest
import com.pritelor.database.error.InvalidVersionDatabaseUpdateError
import com.pritelor.multievent.data.EventDTO
import com.xomodigital.azimov.services.AttendeeApi
import com.xomodigital.azimov.services.Sync
import com.xomodigital.azimov.util.MathUtil
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.runBlocking
import net.zetetic.database.sqlcipher.SQLiteDatabase
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AttendeeDatabaseServiceTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own server and its own
     * queue of replies.
     */
    private val server = MockWebServer()
    /**
     * These are getters, so the product and the component are looked up on each use, after the
     * setup below has selected the event.
     */
    private val product get() = Product.getInstance()
    private val component get() = product.getAppComponent(DatabaseComponent::class.java)

    @Before
    fun selectEvent() {
        // The server is started before the settings are written, so the base URL below carries
        // this server's address.
        server.start()
        val extra = """{"CONFIG_attendee_list_base_url": "${server.url("/")}"}"""
        // Only "demo" exists, and the next line selects it, so the database component reads this
        // base URL.
        product.getAppComponent(AppData::class.java).getEventStore().replaceEvents(listOf(EventDTO("demo", extra = extra)))
        product.getAppComponent(AppInfoProvider::class.java).eventCode = "demo"
        // The stored token comes back in every request as "Bearer tok" in the X-EB-Attendee-Auth
        // header.
        Sync.put(AttendeeApi.TOKEN_KEY, "tok")
    }

    @After
    fun stop() = server.shutdown()

    /**
     * This is the reply to the update check. The version string is what the service keeps and
     * later sends back, and content is the address the service downloads next.
     */
    private fun check(version: String, content: String) = MockResponse().setBody(
        """{"msg": "ok", "version": "$version", "content": "${server.url(content)}", "size": 0}"""
    )

    /**
     * Reads the names from the currently installed attendee database, ordered by serial. The !!
     * fails the test if nothing has been installed yet.
     */
    private fun names(): List<String> =
        (component.attendeeDatabaseUseCase().currentDatabase()!!.raw() as SQLiteDatabase)
            .rawQuery("SELECT name FROM attendee ORDER BY serial", null)
            .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }

    @Test
    fun answersNoChangeFullDownloadOrDiff() = runBlocking {
        // Replies are served in queue order: the check first, then the SQL body for the content
        // request that follows it.
        server.enqueue(check("2026-05-01T00:00:00Z", "/files/sqlite/attendees.sql"))
        server.enqueue(MockResponse().setBody("INSERT INTO attendee (serial, name) VALUES (1, 'Ada');").addHeader("X-Db-Info", "v:::k1"))
        // With no stored version, the answer is a full download.
        assertTrue(component.updateAttendeeDatabase() is UpdateRequest.Full)
        // The list opens with the password its download gave.
        assertEquals(MathUtil.hmac(product.getAttendeeDbKey(), "k1", "HmacSHA256"), component.attendeeDatabaseUseCase().password())
        // The first check carries only lang=en and no version parameter, since nothing is stored
        // yet.
        val first = server.takeRequest()
        assertEquals("/v1/attendee-list/get-updates?lang=en", first.path)
        assertEquals("Bearer tok", first.getHeader("X-EB-Attendee-Auth"))
        assertEquals("Bearer tok", server.takeRequest().getHeader("X-EB-Attendee-Auth"))
        assertEquals(listOf("Ada"), names())

        server.enqueue(check("2026-05-01T00:00:00Z", "/files/sqlite/attendees.sql"))
        assertEquals(UpdateRequest.NoChange, component.updateAttendeeDatabase())
        // The second check sends back the stored version. The same version is returned, so no
        // download follows and a single queued reply is enough.
        assertEquals("2026-05-01T00:00:00Z", server.takeRequest().requestUrl!!.queryParameter("version"))

        // A newer version pointing at a diff file is applied on top of the installed rows rather
        // than replacing them, which is why both names are read back.
        server.enqueue(check("2026-05-02T00:00:00Z", "/files/diff/1.sql"))
        // This reply carries no X-Db-Info header, yet the database still opens for names()
        // afterwards.
        server.enqueue(MockResponse().setBody("INSERT INTO attendee (serial, name) VALUES (2, 'Grace');"))
        assertTrue(component.updateAttendeeDatabase() is UpdateRequest.Diff)
        assertEquals(listOf("Ada", "Grace"), names())
    }

    @Test
    fun refusesOtherVersionTypesAndDerivesThePasswordFromTheResponse() {
        val service = component.attendeeDatabaseService()
        val other = object : Database.Version {}
        // An anonymous Version is not a kind the service accepts. runCatching keeps the error that
        // runBlocking rethrows.
        val refused = runCatching { runBlocking { service.checkForUpdate(null, other) } }.exceptionOrNull()
        assertTrue(refused is InvalidVersionDatabaseUpdateError)
        // The refusal happens before any request reaches the server.
        assertEquals(0, server.requestCount)

        // Builds a bare 200 response by hand, adding X-Db-Info only when a header value is given.
        fun response(header: String?) = Response.Builder().request(Request.Builder().url(server.url("/")).build())
            .protocol(Protocol.HTTP_1_1).code(200).message("OK")
            .apply { header?.let { header("X-Db-Info", it) } }.build()
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec("YOUR_ATTENDEE_DB_KEY".toByteArray(), "HmacSHA256")) }
        // The expected value is lowercase hex, two digits per byte, of HMAC-SHA256 over "k1`,
        // computed here with the JDK directly. With header "v:::k1" the service derives the same
        // value.
        val expected = mac.doFinal("k1".toByteArray()).joinToString("") { "%02x".format(it) }
        assertEquals(expected, service.getPassword(response("v:::k1")))
        // With no X-Db-Info header there is no password.
        assertNull(service.getPassword(response(null)))
    }
}
