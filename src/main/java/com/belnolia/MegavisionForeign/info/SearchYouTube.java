/*
 * Runs one YouTube video search on a background thread and lets the caller poll for the outcome.
 * StartSearch resets searchReady and starts a thread that calls request, which builds the search
 * address from system properties, does an HTTP GET and parses the JSON body with Gson. On success
 * the thread swaps in the new list and sets searchReady to 1, and any exception sets it to -1.
 * Read searchReady before videoList, because that volatile write, made after the swap, is what
 * makes the new list visible.
 */
package com.belnolia.MegavisionForeign.info;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Searches YouTube videos through the YouTube Data API's search request.
 * The service address and API key come from the system properties youtube.api.base and
 * youtube.api.key.
 */
public class SearchYouTube {

    private static final String BASE_PROPERTY = "youtube.api.base";
    private static final String KEY_PROPERTY = "youtube.api.key";
    private static final String DEFAULT_BASE = "https://www.googleapis.com/youtube/v3/";

    private static final int MAX_RESULTS = 25;
    /**
     * Used for both the connect and the read, so a stalled server ends the search as a failure
     * after 15 s.
     */
    private static final int TIMEOUT_MS = 15000;

    /** Never null, nor are its items; they are empty until a search succeeds. */
    public VideoSearchList videoList;
    /** 0 while searching, 1 when done, -1 when the search failed. */
    public volatile int searchReady;

    private final String query;

    /** cacheFolder is where a result cache would go; nothing is cached yet. */
    public SearchYouTube(String query, String cacheFolder) {
        this.query = query;
        videoList = new VideoSearchList();
        videoList.items = new ArrayList<>();
        searchReady = 0;
    }

    /**
     * Empties the current list in place; a search thread that is already running still replaces
     * the list and sets searchReady when it ends.
     */
    public void ClearSearch() {
        videoList.items.clear();
        searchReady = 0;
    }

    public void StartSearch() {
        searchReady = 0;
        new Thread() {
            @Override
            public void run() {
                try {
                    VideoSearchList result = request();
                    if (result == null) {
                        throw new IllegalStateException("empty answer");
                    }
                    // An answer with no items field leaves this null, and an empty list keeps
                    // GetSearchCount from throwing.
                    if (result.items == null) {
                        result.items = new ArrayList<>();
                    }
                    videoList = result;
                    searchReady = 1;
                } catch (Exception e) {
                    e.printStackTrace();
                    searchReady = -1;
                }
            }
        }.start();
    }

    public int GetSearchCount() {
        return videoList.items.size();
    }

    public VideoSearchList.YouTubeItem GetSearchItem(int index) {
        return videoList.items.get(index);
    }

    private VideoSearchList request() throws Exception {
        String base = System.getProperty(BASE_PROPERTY, DEFAULT_BASE);
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        String key = System.getProperty(KEY_PROPERTY, "");
        // Example: the query "a b" appends search?part=snippet&type=video&maxResults=25&q=a+b&key=
        // and the encoded key to the base, because URLEncoder turns a space into +.
        String address = base + "search?part=snippet&type=video&maxResults=" + MAX_RESULTS
                + "&q=" + URLEncoder.encode(query, "UTF-8")
                + "&key=" + URLEncoder.encode(key, "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // This call sends the request; any status but 200 throws, which the thread reports as
            // -1.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + code);
            }
            try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return new Gson().fromJson(in, VideoSearchList.class);
            }
        } finally {
            connection.disconnect();
        }
    }
}
