package com.obdetro.resinity.model.convertor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdetro.resinity.model.MDChecklistType;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MDConvertorChecklistTypes {
    // Gson library helps to make it easy to convert a JSON string to an object of a particular class
    // this method is used to convert a JSON string to a List<MDChecklistType>.. with the help of Gson
    public static List<MDChecklistType> fromString(String value) {
        // The anonymous TypeToken subclass keeps the element type, so Gson builds MDChecklistType
        // objects instead of untyped maps.
        Type listType = new TypeToken<ArrayList<MDChecklistType>>() {}.getType();
        // Gson returns null for a null or empty input string, so callers must handle null.
        return new Gson().fromJson(value, listType);
    }

    // this method is used to convert a List<MDChecklistType> to a JSON string.. with the help of Gson
    public static String fromArrayList(List<MDChecklistType> list) {
        Gson gson = new Gson();
        return gson.toJson(list);
    }
}
