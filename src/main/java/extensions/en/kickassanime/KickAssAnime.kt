/*
 * Reads kaas.to's JSON api. Search decodes the whole body into PopularResponseDto and stores
 * "/<slug>" as the path. That path is placed inside the show routes for episodes and for each
 * episode. Each server of an episode becomes a Video named by its name.
 */
package extensions.en.kickassanime

import eu.kanade.tachiyomi.animeextension.en.kickassanime.dto.PopularResponseDto
import eu.kanade.tachiyomi.animesource.model.*
import eu.kanade.tachiyomi.animesource.online.AnimeHttpSource
import kotlinx.serialization.json.jsonArray

class KickAssAnime : AnimeHttpSource() {
    override val name = "KickAssAnime"
    override val baseUrl = "https://kaas.to"

    override suspend fun getSearchAnime(page: Int, query: String) = AnimesPage(
        json.decodeFromString<PopularResponseDto>(get("/api/fsearch?query=$query")).result.map {
            SAnime().apply { title = it.title; url = "/${it.slug}" }
        })

    override suspend fun getEpisodeList(anime: SAnime) = getJson("/api/show${anime.url}/episodes")["result"].jsonArray.map {
        // Anime path "/b" and episode slug "ep-2" give "/api/show/b/episode/ep-2".
        SEpisode().apply { episode_number = it.string("episode_number").toFloat(); url = "/api/show${anime.url}/episode/${it.string("slug")}" }
    }

    override suspend fun getVideoList(episode: SEpisode) = getJson(episode.url)["servers"].jsonArray.map {
        Video(it.string("src"), it.string("name"), it.string("src"))
    }
}
