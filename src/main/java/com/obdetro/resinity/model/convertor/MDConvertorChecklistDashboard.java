package com.obdetro.resinity.model.convertor;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdetro.resinity.model.MDChecklistDashBoard;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MDConvertorChecklistDashboard     {
    // Gson library helps to make it easy to convert a JSON string to an object of a particular class
    // this method is used to convert a JSON string to a List<MDChecklistDashBoard>.. with the help of Gson
    public static List<MDChecklistDashBoard> fromString(String value) {
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds MDChecklistDashBoard objects instead of untyped maps.
        Type listType = new TypeToken<ArrayList<MDChecklistDashBoard>>() {}.getType();
        // Gson returns null for a null or empty input string rather than an empty list.
        return new Gson().fromJson(value, listType);
    }

    // this method is used to convert a List<MDChecklistDashBoard> to a JSON string.. with the help of Gson
    public static String fromArrayList(List<MDChecklistDashBoard> list) {
        Gson gson = new Gson();
        // A null list is written as the JSON text "null".
        return gson.toJson(list);
    }
}
