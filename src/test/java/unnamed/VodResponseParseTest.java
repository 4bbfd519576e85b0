/*
 * Builds VOD API responses as JSONObjects in memory and feeds them to VodSiteClient's static
 * parsers, with no network involved. The asserts cover defaults when page fields are missing or
 * low, which categories are dropped, how grouped play URLs become typed, ordered, labelled lines,
 * and how duplicate or non-HTTP sources are filtered.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** VodSiteClient's parsers: paging, categories, the play lines built from vod_play_from/vod_play_url, and source lists. */
public class VodResponseParseTest {
    /**
     * Wraps one video with fixed id and name in a list response and returns its parsed item.
     */
    private static VideoItem parseOne(String from, String urls) throws Exception {
        JSONObject video = new JSONObject().put("vod_id", 1).put("vod_name", "片").put("vod_play_from", from).put("vod_play_url", urls);
        return VodSiteClient.parseVodResponse(new JSONObject().put("list", new JSONArray().put(video))).items.get(0);
    }

    /**
     * Flattens a line's episodes into name=url strings, in order, for one-shot comparison.
     */
    private static List<String> names(PlayAddress line) {
        List<String> out = new ArrayList<>();
        for (PlayEpisode episode : line.episodes) out.add(episode.name + "=" + episode.url);
        return out;
    }

    @Test
    public void pagingAndCategories() throws Exception {
        VodResponse first = VodSiteClient.parseVodResponse(new JSONObject().put("page", 0));
        // With page 0 and no other fields, the page index and page count default to 1 and the
        // total to 0.
        assertEquals(Arrays.asList(1, 1, 0), Arrays.asList(first.pageIndex, first.totalCount, first.total));
        JSONArray classes = new JSONArray().put(new JSONObject().put("type_id", 2).put("type_name", "剧集"))
                .put(new JSONObject().put("type_id", 0).put("type_name", "全部"))
                .put(new JSONObject().put("type_id", 3).put("type_name", " "));
        VodResponse third = VodSiteClient.parseVodResponse(new JSONObject().put("page", 3).put("pagecount", 2).put("total", 9).put("class", classes));
        // A pagecount of 2 below the current page 3 is raised to 3.
        assertEquals(3, third.totalCount);
        assertEquals(9, third.total);
        // Both the id-0 entry and the blank-named entry are left out.
        assertEquals(1, third.categories.size());
        assertEquals("剧集", third.categories.get(0).name);
    }

    @Test
    public void playLinesAreTypedSortedLabelledAndNamed() throws Exception {
        VideoItem item = parseOne("A$$$B$$$C",
                "http://a/1.mp4#ftp://a/2.mp4#http://a/3.MP4?x=1"
                        + "$$$x$ftp://b/1.m3u8"
                        + "$$$#第1集$http://c/1.m3u8?t=1\r\n\r\n$http://c/no.m3u8# 尾 $ http://c/2.m3u8 #"
                        + "$$$http://d/play?id=2"
                        + "$$$http://e/1.m3u8");
        List<PlayAddress> lines = item.addresses;
        // Five groups give four lines, because group B's only URL is ftp and is dropped.
        assertEquals(4, lines.size());
        // M3U8 lines first, then DIRECT, then OTHER; a line's name follows its group's position in "from".
        List<String> shown = new ArrayList<>();
        for (PlayAddress line : lines) shown.add(line.type + " " + line.name + " " + line.label);
        // Group four has no name in from, so its name is empty and its label is 其他; the second
        // m3u8 line gets the label m3u8(2).
        assertEquals(Arrays.asList("M3U8 C m3u8", "M3U8  m3u8(2)", "DIRECT A mp4", "OTHER  其他"), shown);
        // Unnamed episodes are numbered by their place, dropped ones counted; a leading '$' is no separator.
        assertEquals(Arrays.asList("第1集=http://c/1.m3u8?t=1", "尾=http://c/2.m3u8"), names(lines.get(0)));
        assertEquals(Arrays.asList("第1集=http://a/1.mp4", "第3集=http://a/3.MP4?x=1"), names(lines.get(2)));
        assertEquals(Arrays.asList("第1集=http://d/play?id=2"), names(lines.get(3)));
        // A blank URL string yields no lines at all.
        assertTrue(parseOne("A", " ").addresses.isEmpty());
    }

    @Test
    public void sourceListKeepsEachAddressOnce() throws Exception {
        JSONArray list = new JSONArray().put(new JSONObject().put("name", "甲").put("url", "http://a.example/api/"))
                .put(new JSONObject().put("name", "乙").put("url", "http://b.example/api/"))
                .put(new JSONObject().put("name", "丙").put("url", "http://c.example/x/api.php"))
                .put(new JSONObject().put("name", "丁").put("url", "http://d.example/y/api.php"))
                .put(new JSONObject().put("name", "甲2").put("url", "HTTP://A.example/api")) // 甲 again
                .put(new JSONObject().put("name", "戊").put("url", "ftp://e.example/"));
        List<String> names = new ArrayList<>();
        for (ApiInfo api : VodSiteClient.parseSourceItems(list)) names.add(api.name);
        // 甲2 differs from 甲 only in letter case and a trailing slash, so it is dropped as a
        // duplicate; the ftp source 戊 is also dropped.
        assertEquals(Arrays.asList("甲", "乙", "丙", "丁"), names);
    }
}
