package com.obdetro.resinity.demo;

import com.epson.lwprint.sdk.formdata.PlistParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads a contents plist: an array with one dict a page, each mapping a form's content IDs to
 * their data. The plist parser reads UTF-8 whatever the encoding named.
 */
public class LWPrintContentsXmlParser {

    @SuppressWarnings("unchecked")
    public List<ContentsData> parse(InputStream input, String encoding) {
        List<ContentsData> pages = new ArrayList<>();
        // The root must be an array of dicts; any other shape fails one of these casts with
        // ClassCastException.
        for (Object page : (List<Object>) PlistParser.parse(input, false)) {
            pages.add(new ContentsData((Map<String, Object>) page));
        }
        return pages;
    }
}
