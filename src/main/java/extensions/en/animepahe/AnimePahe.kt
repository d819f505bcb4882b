/*
 * Reads animepahe.ru's JSON api. Search items decode into SearchResultDto, whose id forms
 * "/anime/<id>". The release list for that id gives episodes whose session forms the links query.
 * Each link becomes a Video named by quality, with the kwik url as both addresses and a Referer of
 * the site root.
 */
package extensions.en.animepahe

import eu.kanade.tachiyomi.animesource.model.*
import eu.kanade.tachiyomi.animesource.online.AnimeHttpSource
import extensions.en.animepahe.dto.SearchResultDto
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonArray
import okhttp3.Headers.Companion.headersOf

class AnimePahe : AnimeHttpSource() {
    override val name = "AnimePahe"
    override val baseUrl = "https://animepahe.ru"

    override suspend fun getSearchAnime(page: Int, query: String) = AnimesPage(
        json.decodeFromJsonElement<List<SearchResultDto>>(getJson("/api?m=search&q=$query")["data"]).map {
            SAnime().apply { title = it.title; url = "/anime/${it.id}" }
        })

    override suspend fun getEpisodeList(anime: SAnime): List<SEpisode> {
        val id = anime.url.substringAfterLast('/')
        return getJson("/api?m=release&id=$id")["data"].jsonArray.map {
            // Episode 3 with session "s" gives 3f and "/api?m=links&id=<id>&session=s". A numeric
            // JSON value still reads as its text.
            SEpisode().apply { episode_number = it.string("episode").toFloat(); url = "/api?m=links&id=$id&session=${it.string("session")}" }
        }
    }

    override suspend fun getVideoList(episode: SEpisode) = getJson(episode.url)["data"].jsonArray.map {
        Video(it.string("kwik"), it.string("quality"), it.string("kwik"), headersOf("Referer", "$baseUrl/"))
    }
}
