// Stand-in for the source API's base class of a site, which no registry here serves: only the
// members that CoroutineUtils and the sources call.
package eu.kanade.tachiyomi.animesource.online

import eu.kanade.tachiyomi.animesource.model.AnimesPage
import eu.kanade.tachiyomi.animesource.model.SAnime
import eu.kanade.tachiyomi.animesource.model.SEpisode
import eu.kanade.tachiyomi.animesource.model.Video
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.OkHttpClient
import okhttp3.Request
import org.jsoup.Jsoup
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

abstract class AnimeHttpSource {
    abstract val name: String
    abstract val baseUrl: String
    protected val client: OkHttpClient = Injekt.get()
    protected val json: Json = Injekt.get()

    /**
     * Abstract in this stub. In the source API's AnimeHttpSource these are open and built from
     * request and parse methods, and search also takes a filter list.
     */
    abstract suspend fun getSearchAnime(page: Int, query: String): AnimesPage
    abstract suspend fun getEpisodeList(anime: SAnime): List<SEpisode>
    abstract suspend fun getVideoList(episode: SEpisode): List<Video>

    /** The body of the site's page at [path]. */
    protected fun get(path: String): String =
        client.newCall(Request.Builder().url(baseUrl + path).build()).execute().use { it.body.string() }

    protected fun getJson(path: String) = json.parseToJsonElement(get(path))

    protected fun getDocument(path: String) = Jsoup.parse(get(path))

    protected operator fun JsonElement.get(key: String) = jsonObject.getValue(key)

    protected fun JsonElement.string(key: String) = this[key].jsonPrimitive.content
}
