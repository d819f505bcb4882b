/*
 * Lets Java callers run a source's suspend methods through CompletableFuture. Each call starts a
 * coroutine on one shared IO scope and returns at once. The future completes with the source's
 * result or with what it threw.
 */
package kevin.unyo.api.parsers

import eu.kanade.tachiyomi.animesource.model.SAnime
import eu.kanade.tachiyomi.animesource.model.SEpisode
import eu.kanade.tachiyomi.animesource.online.AnimeHttpSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.future.future

/**
 * Runs a source's suspend calls for Java callers, each handing back a future.
 */
object CoroutineUtils {
    /**
     * Nothing here cancels this scope, so each started call runs until its source returns or
     * throws.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    fun getSearchAnimeAsync(source: AnimeHttpSource, page: Int, query: String) =
        scope.future { source.getSearchAnime(page, query) }

    fun getEpisodeListAsync(source: AnimeHttpSource, anime: SAnime) = scope.future { source.getEpisodeList(anime) }

    fun getVideoListAsync(source: AnimeHttpSource, episode: SEpisode) = scope.future { source.getVideoList(episode) }
}
