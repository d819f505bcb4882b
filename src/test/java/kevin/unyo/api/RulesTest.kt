/*
 * Tests rules that need no network. They cover how ObservableParser reduces an Observable to one
 * value or a flat list, which JSON fields the models require under the injected Json, and that
 * deserializeAnime returns null for bytes that are not a serialized SAnime.
 */
package kevin.unyo.api

import eu.kanade.tachiyomi.animeextension.en.kickassanime.dto.PopularItemDto
import eu.kanade.tachiyomi.animeextension.en.kickassanime.dto.PopularResponseDto
import extensions.en.animepahe.dto.SearchResultDto
import extensions.en.superstream.DataJSON
import extensions.en.superstream.LinkData
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream
import kevin.unyo.api.models.StreamAndCaptions
import kevin.unyo.api.parsers.ObservableParser
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import rx.Observable
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.MyInjektModule
import uy.kohesive.injekt.api.get

class RulesTest {
    @Test
    fun `ObservableParser gives the first item, flattened lists, and what arrived before an error`() {
        val parser = ObservableParser()
        // Only the first emission is taken, so "b" is dropped.
        assertEquals("a", parser.parseObservable(Observable.just("a", "b")))
        assertEquals(listOf(1, 2, 3), parser.parseObservableList(Observable.just(listOf(1), listOf(2, 3))))
        // An error after [1] still gives [1] rather than an exception.
        assertEquals(listOf(1), parser.parseObservableList(Observable.just(listOf(1)).concatWith(Observable.error(Exception()))))
        // With nothing emitted before the error, the source's exception is replaced by
        // NoSuchElementException.
        assertThrows<NoSuchElementException> { parser.parseObservable(Observable.error<String>(Exception())) }
    }

    @Test
    fun `decoding needs the fields that the models' comments name`() {
        // Importing the module gives the same Json the sources use, with unknown keys ignored.
        Injekt.importModule(MyInjektModule)
        val json = Injekt.get<Json>()
        // season and episode accept null, but the next case shows that leaving out type throws.
        assertEquals(LinkData(1, 2, null, null), json.decodeFromString<LinkData>("""{"id":1,"type":2,"season":null,"episode":null}"""))
        assertThrows<SerializationException> { json.decodeFromString<LinkData>("""{"id":1,"season":1,"episode":1}""") }
        assertEquals(DataJSON(), json.decodeFromString<DataJSON>("{}"))
        assertThrows<SerializationException> { json.decodeFromString<SearchResultDto>("""{"title":"a","id":1}""") }
        // The poster's unknown key hq is skipped, and title_en falls back to an empty string.
        assertEquals("", json.decodeFromString<PopularItemDto>("""{"title":"a","slug":"b","poster":{"hq":"p.jpg"}}""").title_en)
        // Without a poster the item fails, as PosterDto's comment says.
        assertThrows<SerializationException> { json.decodeFromString<PopularItemDto>("""{"title":"a","title_en":"b","slug":"c"}""") }
        // A result list alone is not enough for a PopularResponseDto.
        assertThrows<SerializationException> { json.decodeFromString<PopularResponseDto>("""{"result":[]}""") }
    }

    @Test
    fun `deserializeAnime gives null for bytes that are not an SAnime`() {
        // A serialized String is a valid Java stream but not an SAnime. It must give null, as must
        // three bytes that are no stream at all.
        val string = ByteArrayOutputStream().also { ObjectOutputStream(it).use { out -> out.writeObject("anime") } }
        assertNull(StreamAndCaptions.deserializeAnime(string.toByteArray()))
        assertNull(StreamAndCaptions.deserializeAnime(byteArrayOf(1, 2, 3)))
    }
}
