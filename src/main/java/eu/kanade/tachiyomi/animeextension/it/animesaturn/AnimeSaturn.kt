package eu.kanade.tachiyomi.animeextension.it.animesaturn

import eu.kanade.tachiyomi.animesource.model.*
import eu.kanade.tachiyomi.animesource.online.AnimeHttpSource

class AnimeSaturn : AnimeHttpSource() {
    override val name = "AnimeSaturn"
    override val baseUrl = "https://www.animesaturn.cx"

    override suspend fun getSearchAnime(page: Int, query: String) = AnimesPage(
        getDocument("/animelist?search=$query").select("a.badge").map {
            SAnime().apply { title = it.text(); url = it.attr("href") }
        })

    override suspend fun getEpisodeList(anime: SAnime) = getDocument(anime.url).select(".episodes-button a").map {
        // Text "Episodio 12" gives 12f. Text that is still not a number once the prefix is removed
        // makes toFloat throw.
        SEpisode().apply { episode_number = it.text().removePrefix("Episodio ").toFloat(); url = it.attr("href") }
    }

    override suspend fun getVideoList(episode: SEpisode) = getDocument(episode.url).select("#player source").map {
        Video(it.attr("src"), it.attr("label"), it.attr("src"))
    }
}
