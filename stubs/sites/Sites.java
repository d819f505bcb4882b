// Stand-in for the eight anime sites, which can't be reached from here: JDK only, run as
// `java stubs/sites/Sites.java PORT`. It routes on the first path segment, the site's host (the
// service's sites.url), and computes each answer in that site's shape from its own catalog.
package sites;

import com.sun.net.httpserver.HttpServer;
import java.net.*;
import java.util.*;
import java.util.regex.*;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Serves all eight sites from one local HTTP server bound to 127.0.0.1. For each request it tries
 * the site's three path patterns in order (search, episodes, videos) and fills that site's page
 * template from the fixed three-title catalog, so the answers never change. Unknown hosts or paths
 * get an empty 404. Stream, poster and caption links point back at this server's own Host header
 * under /media, and this server answers those links with 404 too.
 */
public class Sites {
    /** id, slug, title, episode numbers newest first. */
    static final String[][] CATALOG = {
        {"1", "silver-moon", "Silver Moon", "3 2 1"},
        {"2", "moon-garden", "Moon Garden", "3 2.5 2 1"},
        {"3", "iron-harbor", "Iron Harbor", "2 1"}};
    /**
     * host, then for search, episodes and videos a path pattern and a page "head|item|tail"
     * (' for "), then the qualities of a video. Items are joined by ','.
     * %t title, %s slug, %i id, %n episode, %q quality, %v stream, %c captions, %b this stand-in.
     */
    static final String[][] SITES = {
        {"animepahe.ru", "/api\\?m=search&q=(.*)", "{'data':[|{'id':%i,'title':'%t','poster':'%b/media/%s.jpg'}|]}",
                "/api\\?m=release&id=(.+)", "{'data':[|{'episode':%n,'session':'%s-%n'}|]}",
                "/api\\?m=links&id=.+&session=(.+)-(.+)", "{'data':[|{'quality':'%q','kwik':'%v'}|]}", "720p 1080p"},
        {"kaas.to", "/api/fsearch\\?query=(.*)", "{'page_count':1,'result':[|{'title':'%t','slug':'%s','poster':{}}|]}",
                "/api/show/(.+)/episodes", "{'result':[|{'episode_number':%n,'slug':'ep-%n'}|]}",
                "/api/show/(.+)/episode/ep-(.+)", "{'servers':[|{'name':'%q','src':'%v'}|]}", "1080p"},
        {"allanime.day", "/api\\?query=shows&search=(.*)", "{'data':{'shows':{'edges':[|{'_id':'%i','name':'%t'}|]}}}",
                "/api\\?query=show&id=(.+)", "{'data':{'show':{'availableEpisodesDetail':{'sub':[|'%n'|]}}}}",
                "/api\\?query=episode&id=(.+)&ep=(.+)", "{'data':{'episode':{'sourceUrls':[|{'sourceName':'%q','sourceUrl':'%v','subtitles':[{'lang':'en','src':'%c'}]}|]}}}", "1080p"},
        {"www.animeparadise.moe", "/api/search\\?q=(.*)", "{'data':[|{'title':'%t','link':'%s'}|]}",
                "/api/anime/(.+)", "{'episodes':[|{'number':'%n','uid':'%s/%n'}|]}",
                "/api/watch/(.+)/(.+)", "{'sources':[|{'quality':'%q','streamLink':'%v'}|]}", "720p"},
        {"gogoanime3.co", "/search.html\\?keyword=(.*)", "<ul class='items'>|<p class='name'><a href='/category/%s' title='%t'>%t</a></p>|</ul>",
                "/category/(.+)", "<ul id='episode_page'>|<a href='/%s-episode-%n'>EP %n</a>|</ul>",
                "/(.+)-episode-(.+)", "<div class='anime_muti_link'>|<a data-video='%v'>%q</a>|</div>", "720p"},
        {"aniwave.to", "/filter\\?keyword=(.*)", "<div id='list-items'>|<div class='item'><a class='name' href='/watch/%s'>%t</a></div>|</div>",
                "/watch/([^/]+)", "<ul class='ep-range'>|<a data-num='%n' href='/watch/%s/ep-%n'>%n</a>|</ul>",
                "/watch/(.+)/ep-(.+)", "<ul id='servers'>|<li data-link='%v'>%q</li>|</ul>", "720p 1080p"},
        {"kaido.to", "/search\\?keyword=(.*)", "<div class='film_list-wrap'>|<h3 class='film-name'><a href='/%s' title='%t'>%t</a></h3>|</div>",
                "/ajax/episode/list/(.+)", "<div class='ss-list'>|<a class='ep-item' data-number='%n' href='/watch/%s?ep=%n'>%n</a>|</div>",
                "/watch/(.+)\\?ep=(.+)", "<video>|<source src='%v' data-quality='%q'><track src='%c' label='English'>|</video>", "1080p"},
        {"www.animesaturn.cx", "/animelist\\?search=(.*)", "<ul class='list-group'>|<a class='badge' href='/anime/%s'>%t</a>|</ul>",
                "/anime/(.+)", "<div class='episodes-button'>|<a href='/ep/%s-ep-%n'>Episodio %n</a>|</div>",
                "/ep/(.+)-ep-(.+)", "<video id='player'>|<source src='%v' label='%q'>|</video>", "720p"}};

    public static HttpServer start(int port) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String uri = URLDecoder.decode(exchange.getRequestURI().toString(), UTF_8);
            String host = uri.split("/", 3)[1];
            String page = null;
            for (String[] site : SITES)
                for (int job = 0; job < 3 && page == null && site[0].equals(host); job++) {
                    Matcher matcher = Pattern.compile(site[1 + 2 * job]).matcher(uri.substring(host.length() + 1));
                    if (matcher.matches())
                        page = page(site, job, matcher, "http://" + exchange.getRequestHeaders().getFirst("Host"));
                }
            byte[] body = page == null ? new byte[0] : page.getBytes(UTF_8);
            exchange.sendResponseHeaders(page == null ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** The site's page for a job: an item per title found, per episode of the title, or per quality. */
    static String page(String[] site, int job, Matcher matcher, String base) {
        String[] parts = site[2 + 2 * job].split("\\|");
        StringJoiner page = new StringJoiner(",", parts[0], parts[2]);
        String key = matcher.group(1);
        for (String[] anime : CATALOG) {
            List<String> episodes = List.of(anime[3].split(" "));
            if (job == 0 ? anime[2].toLowerCase().contains(key.toLowerCase())
                    : (key.equals(anime[0]) || key.equals(anime[1])) && (job == 1 || episodes.contains(matcher.group(2))))
                for (String value : job == 0 ? List.of("") : job == 1 ? episodes : List.of(site[7].split(" ")))
                    page.add(parts[1].replace("%v", "%b/media/%s/%n/%q.m3u8").replace("%c", "%b/media/%s/%n/en.vtt")
                            .replace("%t", anime[2]).replace("%s", anime[1]).replace("%i", anime[0])
                            .replace("%n", job == 2 ? matcher.group(2) : value).replace("%q", value).replace("%b", base));
        }
        return page.toString().replace('\'', '"');
    }

    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(args[0]));
    }
}
