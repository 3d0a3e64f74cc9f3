/*
 * Maps a news response string with Gson into one top story and a list of Details entries;
 * getNews_list returns an empty list when news_list was absent.
 */
package com.lanrator.muke.modle;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class News extends Modle {
    TopNews top_news;
    List<Details> news_list;


    public static News getNews(String jsonString) {
        Gson gson = new Gson();
        News news = gson.fromJson(jsonString, News.class);
        return news;
    }

    public TopNews getTop_news() {
        return top_news;
    }

    public List<Details> getNews_list() {
        return news_list == null ? new ArrayList<Details>(0) : news_list;
    }
}
