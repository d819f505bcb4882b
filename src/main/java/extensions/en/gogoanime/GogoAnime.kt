/*
 * Reads gogoanime3.co as HTML pages. Search result links give titles and paths. The anime page's
 * episode links give numbers, and each anime_muti_link link becomes a Video named by its text,
 * with data-video as its address.
 */
package extensions.en.gogoanime

import eu.kanade.tachiyomi.animesource.model.*
import eu.kanade.tachiyomi.animesource.online.AnimeHttpSource

class GogoAnime : AnimeHttpSource() {
    override val name = "Gogoanime"
    override val baseUrl = "https://gogoanime3.co"

    override suspend fun getSearchAnime(page: Int, query: String) = AnimesPage(
        getDocument("/search.html?keyword=$query").select(".items .name a").map {
            SAnime().apply { title = it.attr("title"); url = it.attr("href") }
        })

    override suspend fun getEpisodeList(anime: SAnime) = getDocument(anime.url).select("#episode_page a").map {
        // Text "EP 5" gives 5f; any other leftover text must parse as a number or toFloat throws.
        SEpisode().apply { episode_number = it.text().removePrefix("EP ").toFloat(); url = it.attr("href") }
    }

    override suspend fun getVideoList(episode: SEpisode) = getDocument(episode.url).select(".anime_muti_link a").map {
        Video(it.attr("data-video"), it.text(), it.attr("data-video"))
    }
}
