/*
 * Queries allanime.day's JSON api. Search stores "/anime/<_id>" as the path. The episode list
 * takes that id back and turns each sub episode number into an episode query. An episode's
 * sourceUrls become Videos named by sourceName, each with all of its subtitles as tracks.
 */
package extensions.en.allanime

import eu.kanade.tachiyomi.animesource.model.*
import eu.kanade.tachiyomi.animesource.online.AnimeHttpSource
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

class AllAnime : AnimeHttpSource() {
    override val name = "AllAnime"
    override val baseUrl = "https://allanime.day"

    override suspend fun getSearchAnime(page: Int, query: String) = AnimesPage(
        getJson("/api?query=shows&search=$query")["data"]["shows"]["edges"].jsonArray.map {
            SAnime().apply { title = it.string("name"); url = "/anime/${it.string("_id")}" }
        })

    override suspend fun getEpisodeList(anime: SAnime): List<SEpisode> {
        // "/anime/abc" gives "abc"; a path with no '/' is returned whole.
        val id = anime.url.substringAfterLast('/')
        return getJson("/api?query=show&id=$id")["data"]["show"]["availableEpisodesDetail"]["sub"].jsonArray.map {
            // Entry "2" gives 2f and "/api?query=episode&id=abc&ep=2". The raw string is kept in
            // the url, so "2.5" is sent unchanged.
            SEpisode().apply { episode_number = it.jsonPrimitive.content.toFloat(); url = "/api?query=episode&id=$id&ep=${it.jsonPrimitive.content}" }
        }
    }

    override suspend fun getVideoList(episode: SEpisode) = getJson(episode.url)["data"]["episode"]["sourceUrls"].jsonArray.map {
        Video(it.string("sourceUrl"), it.string("sourceName"), it.string("sourceUrl"), null,
            it["subtitles"].jsonArray.map { track -> Track(track.string("src"), track.string("lang")) })
    }
}
