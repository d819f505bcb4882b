/*
 * Runs the service end to end. Sites starts on a free port, sites.url points at it, and the
 * service starts on another free port; each test then calls the /unyo endpoints over HTTP. Results
 * are checked against what Sites builds from its catalog. streamAndCaptions needs an id made by
 * titleAndIds, so each episode lookup searches first.
 */
package kevin.unyo.api

import java.net.ServerSocket
import java.net.URI
import java.net.http.*
import kotlinx.serialization.json.*
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.*
import org.junit.jupiter.params.ParameterizedTest
import org.junit.jupiter.params.provider.CsvSource
import sites.Sites

/** The service as ApiApplication.main starts it, against the stand-in sites. */
class ServiceTest {
    companion object {
        /**
         * Binding port 0 makes the OS pick a free port; the socket is closed at once so the
         * service can bind that port.
         */
        private val port = ServerSocket(0).use { it.localPort }
        /**
         * Sites also binds port 0, and the returned server keeps running for every test.
         */
        private val sites = "http://127.0.0.1:${Sites.start(0).address.port}"

        @JvmStatic
        @BeforeAll
        fun start() {
            // Set before the service starts, since MyInjektModule reads it when it registers.
            System.setProperty("sites.url", sites)
            ApiApplication.main(arrayOf("--server.port=$port"))
        }
    }

    /**
     * Sends a GET unless a body is given, in which case it sends a POST. The reply must be a JSON
     * object, or jsonObject throws.
     */
    private fun call(path: String, body: String? = null): JsonObject {
        val request = HttpRequest.newBuilder(URI("http://localhost:$port/unyo/$path")).header("Content-Type", "application/json")
        if (body != null) request.POST(HttpRequest.BodyPublishers.ofString(body))
        return Json.parseToJsonElement(HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString()).body()).jsonObject
    }

    /**
     * getValue throws when the key is missing, so an absent field fails the test instead of
     * reading as empty.
     */
    private fun JsonObject.strings(key: String) = getValue(key).jsonArray.map { it.jsonPrimitive.content }

    /**
     * Takes the first id found, so the query must match the wanted title before any other.
     */
    private fun episode(source: String, query: String, episode: Int): JsonObject {
        val id = call("titleAndIds?source=$source&query=$query").strings("ids")[0]
        return call("streamAndCaptions", """{"source":"$source","id":"$id","episode":$episode}""")
    }

    @Test
    fun `sources gives the keys in order`() {
        // Both the set of keys and their order are checked.
        assertEquals("gogoanime kickassanime animepahe allanime animeparadise aniwave kaido animesaturn".split(" "),
            call("sources").strings("sources"))
    }

    @Test
    fun `source name is the resolved source's, Gogoanime's for an unknown key`() {
        // toString keeps the JSON quotes around a string.
        assertEquals("\"Kaido\"", call("sources/name?source=kaido")["name"].toString())
        assertEquals("\"Gogoanime\"", call("sources/name?source=unknown")["name"].toString())
    }

    @ParameterizedTest
    @CsvSource("gogoanime", "kickassanime", "animepahe", "allanime", "animeparadise", "aniwave", "kaido", "animesaturn")
    fun `titleAndIds gives the titles that match the query`(source: String) {
        // "mOON" shows the match ignores case. It finds Silver Moon and Moon Garden in catalog
        // order, but not Iron Harbor.
        val found = call("titleAndIds?source=$source&query=mOON")
        assertEquals(listOf("Silver Moon", "Moon Garden"), found.strings("titles"))
        // Only distinctness is checked, because each source forms its ids differently.
        assertEquals(2, found.strings("ids").distinct().size)
        assertEquals("""{"ids":[],"titles":[]}""", call("titleAndIds?source=$source&query=none").toString())
    }

    @ParameterizedTest
    @CsvSource(
        "gogoanime,720p,,", "kickassanime,1080p,,", "animepahe,720p 1080p,https://animepahe.ru/,", "allanime,1080p,,en",
        "animeparadise,720p,,", "aniwave,720p 1080p,,", "kaido,1080p,https://kaido.to/,English", "animesaturn,720p,,")
    /**
     * Each row gives source, space-separated qualities, expected Referer and expected caption
     * language. An empty CSV field arrives as null.
     */
    fun `streamAndCaptions gives the episode asked for`(source: String, qualities: String, referer: String?, lang: String?) {
        val media = "$sites/media/silver-moon/2"
        val found = episode(source, "silver", 2)
        val each = qualities.split(" ")
        // With a Referer, every video has one header, so two qualities give
        // [["Referer"],["Referer"]]. Without one, the whole list is [].
        fun perVideo(value: String) = if (referer == null) "[]" else each.joinToString(",", "[", "]") { """["$value"]""" }
        assertEquals(each.map { "$media/$it.m3u8" }, found.strings("streams"))
        assertEquals(each.map { "$it - $media/$it.m3u8" }, found.strings("qualities"))
        // A caption reads "url;lang", or is an empty string for each stream when the source has
        // none.
        assertEquals(each.map { if (lang == null) "" else "$media/en.vtt;$lang" }, found.strings("captions"))
        assertEquals(perVideo("Referer"), found["headersKeys"].toString())
        assertEquals(perVideo("$referer"), found["headersNames"].toString())
        // Silver Moon has episodes 1 to 3, so 0 and 4 must give no streams rather than an error.
        for (outside in listOf(0, 4))
            assertEquals(listOf<String>(), episode(source, "silver", outside).strings("streams"))
    }

    @Test
    fun `episode 2 is episode 2 when a recap episode follows it`() {
        // Moon Garden also has an episode 2.5; only the item numbered 2 may answer, with its one
        // 1080p stream.
        assertEquals(listOf("$sites/media/moon-garden/2/1080p.m3u8"), episode("kaido", "garden", 2).strings("streams"))
    }
}
