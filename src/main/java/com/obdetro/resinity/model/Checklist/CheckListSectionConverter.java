/*
 * Turns a list of MDSession sections into a JSON string and back with Gson.
 */
package com.obdetro.resinity.model.Checklist;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CheckListSectionConverter {

    public static List<MDSession> fromString(String value) {
        // The TypeToken keeps the element type that erasure would otherwise drop.
        Type listType = new TypeToken<ArrayList<MDSession>>() {}.getType();
        return new Gson().fromJson(value, listType);
    }

    public static String fromArrayList(List<MDSession> list) {
        Gson gson = new Gson();
        return gson.toJson(list);
    }
}
