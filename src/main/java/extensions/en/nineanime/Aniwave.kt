/*
 * Reads aniwave.to as HTML pages. Filter results give titles and paths. The anime page's ep-range
 * links give numbers from data-num, and each #servers item becomes a Video named by its text, with
 * data-link as its address.
 */
package extensions.en.nineanime

import eu.kanade.tachiyomi.animesource.model.*
import eu.kanade.tachiyomi.animesource.online.AnimeHttpSource

class Aniwave : AnimeHttpSource() {
    override val name = "Aniwave"
    override val baseUrl = "https://aniwave.to"

    override suspend fun getSearchAnime(page: Int, query: String) = AnimesPage(
        getDocument("/filter?keyword=$query").select(".item a.name").map {
            SAnime().apply { title = it.text(); url = it.attr("href") }
        })

    override suspend fun getEpisodeList(anime: SAnime) = getDocument(anime.url).select(".ep-range a").map {
        // data-num "2.5" gives 2.5f; an empty attribute makes toFloat throw.
        SEpisode().apply { episode_number = it.attr("data-num").toFloat(); url = it.attr("href") }
    }

    override suspend fun getVideoList(episode: SEpisode) = getDocument(episode.url).select("#servers li").map {
        Video(it.attr("data-link"), it.text(), it.attr("data-link"))
    }
}
