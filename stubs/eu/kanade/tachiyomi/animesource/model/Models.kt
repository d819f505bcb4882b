// Stand-in for the source API's models, which no registry here serves: only the members that
// MainController and the sources use.
package eu.kanade.tachiyomi.animesource.model

import java.io.Serializable
import okhttp3.Headers

/** An anime found by a search. Its fields stay java.lang types: ids are its Java serialization. */
class SAnime : Serializable {
    /** The anime's path on its site. */
    var url = ""
    var title = ""
}

class SEpisode {
    var url = ""
    var episode_number = 0f
}

class Video(
    val url: String,
    val quality: String,
    val videoUrl: String,
    val headers: Headers? = null,
    val subtitleTracks: List<Track> = emptyList(),
)

class Track(val url: String, val lang: String)

class AnimesPage(val animes: List<SAnime>)
