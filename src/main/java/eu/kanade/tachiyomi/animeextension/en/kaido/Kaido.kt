/*
 * Reads kaido.to as HTML pages. Search links give each title and path. The path is appended to an
 * ajax route to get the episode items. Each source on an episode page becomes a Video that carries
 * a Referer of the site root and every track on that page.
 */
package eu.kanade.tachiyomi.animeextension.en.kaido

import eu.kanade.tachiyomi.animesource.model.*
import eu.kanade.tachiyomi.animesource.online.AnimeHttpSource
import okhttp3.Headers.Companion.headersOf

class Kaido : AnimeHttpSource() {
    override val name = "Kaido"
    override val baseUrl = "https://kaido.to"

    override suspend fun getSearchAnime(page: Int, query: String) = AnimesPage(
        getDocument("/search?keyword=$query").select(".film-name a").map {
            SAnime().apply { title = it.attr("title"); url = it.attr("href") }
        })

    /**
     * The stored path goes straight after the ajax prefix, so "/slug" becomes
     * "/ajax/episode/list/slug".
     */
    override suspend fun getEpisodeList(anime: SAnime) = getDocument("/ajax/episode/list${anime.url}").select("a.ep-item").map {
        SEpisode().apply { episode_number = it.attr("data-number").toFloat(); url = it.attr("href") }
    }

    override suspend fun getVideoList(episode: SEpisode): List<Video> {
        val page = getDocument(episode.url)
        // Tracks are read once per page and shared, so two sources and one track give two Videos
        // with that same one-track list.
        val tracks = page.select("track").map { Track(it.attr("src"), it.attr("label")) }
        return page.select("video source").map {
            Video(it.attr("src"), it.attr("data-quality"), it.attr("src"), headersOf("Referer", "$baseUrl/"), tracks)
        }
    }
}
