/*
 * Wraps a comments array from an API JSON element: getComentsList maps it with Gson, and
 * getComents returns an empty list instead of null when the key was absent.
 */
package com.lanrator.muke.modle;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class ComentsList extends Modle {
   List<Comments> comments;


    public static ComentsList getComentsList(JsonElement jsonElement) {
        Gson gson = new Gson();
        ComentsList comentsList = gson.fromJson(jsonElement, ComentsList.class);
        return comentsList;
    }

    public List<Comments> getComents() {
        return comments == null ? new ArrayList<Comments>(0) : comments;
    }

}
