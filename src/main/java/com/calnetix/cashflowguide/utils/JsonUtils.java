package com.calnetix.cashflowguide.utils;

import java.util.ArrayList;
import java.util.List;

public class JsonUtils {

    private JsonUtils() {
    }

    /**
     * The home tab titles, hot first, then new.
     */
    public static List<String> getHomeTabTitleList() {
        List<String> titles = new ArrayList<>();
        titles.add("热门推荐");
        titles.add("最新推荐");
        return titles;
    }
}
