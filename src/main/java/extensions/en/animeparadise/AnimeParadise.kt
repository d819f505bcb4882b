package extensions.en.animeparadise

import eu.kanade.tachiyomi.animesource.model.*
import eu.kanade.tachiyomi.animesource.online.AnimeHttpSource
import kotlinx.serialization.json.jsonArray

class AnimeParadise : AnimeHttpSource() {
    override val name = "AnimeParadise"
    override val baseUrl = "https://www.animeparadise.moe"

    override suspend fun getSearchAnime(page: Int, query: String) = AnimesPage(
        getJson("/api/search?q=$query")["data"].jsonArray.map {
            SAnime().apply { title = it.string("title"); url = "/anime/${it.string("link")}" }
        })

    /**
     * The path "/anime/x" is fetched as "/api/anime/x".
     */
    override suspend fun getEpisodeList(anime: SAnime) = getJson("/api${anime.url}")["episodes"].jsonArray.map {
        SEpisode().apply { episode_number = it.string("number").toFloat(); url = "/api/watch/${it.string("uid")}" }
    }

    override suspend fun getVideoList(episode: SEpisode) = getJson(episode.url)["sources"].jsonArray.map {
        Video(it.string("streamLink"), it.string("quality"), it.string("streamLink"))
    }
}
