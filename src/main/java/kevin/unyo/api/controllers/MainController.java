/*
 * Serves HTTP endpoints under /unyo that list the accepted anime source keys, name a source,
 * search it and fetch playable streams. A search returns titles with matching ids. Each id is the
 * Base64 form of a Java-serialized SAnime. The client sends one id back to /streamAndCaptions with
 * a source key and an episode number. That endpoint decodes the anime, loads and sorts its
 * episodes, and fetches that episode's videos. Failures in the blocking async source calls are
 * logged and become empty result lists, not HTTP errors.
 */
package kevin.unyo.api.controllers;

import eu.kanade.tachiyomi.animeextension.en.kaido.Kaido;
import eu.kanade.tachiyomi.animeextension.it.animesaturn.AnimeSaturn;
import eu.kanade.tachiyomi.animesource.model.SAnime;
import eu.kanade.tachiyomi.animesource.model.SEpisode;
import eu.kanade.tachiyomi.animesource.model.Video;
import eu.kanade.tachiyomi.animesource.online.AnimeHttpSource;

import extensions.en.allanime.AllAnime;
import extensions.en.animepahe.AnimePahe;
import extensions.en.animeparadise.AnimeParadise;
import extensions.en.gogoanime.GogoAnime;
import extensions.en.kickassanime.KickAssAnime;
import extensions.en.nineanime.Aniwave;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import kevin.unyo.api.models.SourceName;
import kevin.unyo.api.models.SourcesList;
import kevin.unyo.api.models.StreamAndCaptions;
import kevin.unyo.api.models.StreamAndCaptionsRequest;
import kevin.unyo.api.models.TitleAndIds;
import kevin.unyo.api.parsers.CoroutineUtils;

import okhttp3.Headers;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(path = "/unyo")
public class MainController {
    private final CoroutineUtils coroutineUtils = CoroutineUtils.INSTANCE;
    /**
     * These keys must match the cases in getSource, because a key missing from the switch resolves
     * to GogoAnime.
     */
    private final List<String> sources = Arrays.asList("gogoanime", "kickassanime", "animepahe", "allanime", "animeparadise", "aniwave", "kaido", "animesaturn");

    /**
     * Builds a new source instance on every call. Any unrecognized key, such as "foo", falls back
     * to GogoAnime rather than failing.
     */
    public static AnimeHttpSource getSource(String source) {
        return switch (source) {
            case "gogoanime" -> new GogoAnime();
            case "kickassanime" -> new KickAssAnime();
            case "animepahe" -> new AnimePahe();
            case "allanime" -> new AllAnime();
            case "animeparadise" -> new AnimeParadise();
            case "aniwave" -> new Aniwave();
            case "kaido" -> new Kaido();
            case "animesaturn" -> new AnimeSaturn();
            default -> new GogoAnime();
        };
    }

    @GetMapping("/sources")
    public SourcesList getSources() {
        return new SourcesList(sources);
    }

    @GetMapping("/sources/name")
    public SourceName getSourceName(@RequestParam String source) {
        // An unknown key reports GogoAnime's name, because getSource falls back to it.
        return new SourceName(getSource(source).getName());
    }

    @GetMapping("/titleAndIds")
    public TitleAndIds getTitlesAndIds(@RequestParam String source, @RequestParam String query) {
        AnimeHttpSource animesSource = getSource(source);
        List<SAnime> animes = new ArrayList<>();
        List<String> ids = new ArrayList<>();

        try {
            // Searches only page 1 and blocks on the future. Any failure leaves animes empty, so
            // the response has empty titles and ids.
            animes.addAll(coroutineUtils.getSearchAnimeAsync(animesSource, 1, query).get().getAnimes());
        } catch (Exception e) {
            System.err.println(e.getMessage());
            for (StackTraceElement stackTraceElement : e.getStackTrace())
                System.out.println(stackTraceElement);
        }

        // Each id holds the whole serialized SAnime, so /streamAndCaptions can rebuild it without
        // searching again. The ids keep the same order as the titles.
        for (SAnime anime : animes) {
            ids.add(Base64.getEncoder().encodeToString(TitleAndIds.serializeAnime(anime)));
        }

        return new TitleAndIds(animes.stream().map(SAnime::getTitle).toList(), ids);
    }

    @PostMapping("/streamAndCaptions")
    public StreamAndCaptions getStreamAndCaptions(@RequestBody StreamAndCaptionsRequest request) {
        AnimeHttpSource animesSource = getSource(request.getSource());
        // Reverses the encoding made in getTitlesAndIds. Invalid Base64 throws
        // IllegalArgumentException here, outside the try block. Bytes that fail to deserialize
        // make deserializeAnime return null.
        SAnime anime = StreamAndCaptions.deserializeAnime(Base64.getDecoder().decode(request.getId().getBytes()));
        List<SEpisode> episodeList = new ArrayList<>();
        List<Video> videoList = new ArrayList<>();

        try {
            assert anime != null;
            episodeList.addAll(coroutineUtils.getEpisodeListAsync(animesSource, anime).get());
            // Sorts ascending so that episode N (1-based) sits at index N-1.
            episodeList.sort((o1, o2) -> Float.compare(o1.getEpisode_number(), o2.getEpisode_number()));
            // The requested episode is 1-based, so episode 3 reads index 2 of the sorted list. A
            // number below 1 or past the end throws, is caught below, and yields empty lists.
            videoList.addAll(coroutineUtils.getVideoListAsync(animesSource, episodeList.get(request.getEpisode() - 1)).get());
        } catch (Exception e) {
            System.err.println(e.getMessage());
            for (StackTraceElement stackTraceElement : e.getStackTrace())
                System.out.println(stackTraceElement);
        }

        // Every list below is derived from videoList, so index i in each response list describes
        // the same video.
        List<String> streams = videoList.stream().map(Video::getVideoUrl).toList();
        List<String> captions = videoList.stream().map(
                video -> String.join("@",
                        video.getSubtitleTracks()
                                .stream()
                                .map(track -> track.getUrl() + ";" + track.getLang()).toList()
                )
        ).toList();
        // Uses getUrl, while streams use getVideoUrl. Quality "720p" with getUrl "u" gives the
        // label "720p - u".
        List<String> qualities = videoList.stream().map(video -> video.getQuality() + " - " + video.getUrl()).toList();
        List<Headers> headers = videoList.stream().map(Video::getHeaders).toList();
        List<List<String>> headersKeys = new ArrayList<>();
        List<List<String>> headersValues = new ArrayList<>();

        // If even one video has null headers, both header lists stay empty for the whole response
        // rather than being filled for some videos.
        if (!headers.contains(null)) {
            headersKeys.addAll(headers.stream().map(pairs -> pairs.names().stream().toList()).toList());

            // headersValues[i][j] is the value of header headersKeys[i][j] for video i.
            // Headers.get returns the last value when a name repeats.
            for (int i = 0; i < headers.size(); i++) {
                headersValues.add(new ArrayList<>());
                for (String s : headersKeys.get(i))
                    headersValues.get(i).add(headers.get(i).get(s));
            }
        }

        // The subtracks slot is always null here, so subtitles travel only in captions.
        return new StreamAndCaptions(streams, captions, qualities, null, headersKeys, headersValues);
    }
}
