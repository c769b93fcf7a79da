/*
 * Parses an XML property list from a stream into nested Java objects: dict becomes a HashMap,
 * array an ArrayList, and scalar elements become String, Float, byte array, Time or Boolean
 * values. parse skips to the plist element, then hands its first child to parseRecursively, which
 * sends containers to parseDict or parseArray and reads scalars through getText. Each helper
 * finishes by leaving the parser on the next start tag or at document end, so a container can keep
 * looping while the depth stays at its children's level. Parse errors are printed and generally
 * produce null rather than propagating.
 */
package com.epson.lwprint.sdk.formdata;

import android.text.TextUtils;
import android.text.format.Time;
import android.util.Base64;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PlistParser {

    private static final String TagPlist = "plist";
    private static final String TagDict = "dict";
    private static final String TagArray = "array";
    private static final String TagInteger = "integer";
    private static final String TagReal = "real";
    private static final String TagString = "string";
    private static final String TagTrue = "true";
    private static final String TagFalse = "false";
    private static final String TagData = "data";
    private static final String TagDate = "date";
    private static final String TagKey = "key";

    /**
     * Returns null if parsing fails; when shouldStreamBeClosed is true, the stream is closed in
     * the finally block, so this happens on failure too.
     */
    public static Object parse(InputStream is, boolean shouldStreamBeClosed) {
        Object object = null;
        try {
            XmlPullParser xpp = Xml.newPullParser();
            xpp.setInput(is, "UTF-8");
            // getName is null until the first tag, so this loop advances event by event until it
            // reaches the plist tag.
            while (!TextUtils.equals(xpp.getName(), TagPlist)) {
                xpp.next();
            }
            // Steps off the plist start tag so that moveToNextTag lands on the root value element.
            xpp.next();
            moveToNextTag(xpp);
            object = parseRecursively(xpp);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (shouldStreamBeClosed) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return object;
    }

    /**
     * Returns null when the parser is not on a start tag, which happens when a container's
     * children are exhausted and the cursor is on a closing tag.
     */
    private static Object parseRecursively(XmlPullParser xpp) {
        Object object = null;
        try {
            if (xpp.getEventType() != XmlPullParser.START_TAG) {
                return null;
            }
            String tagName = xpp.getName();
            if (TextUtils.equals(tagName, TagDict)) {
                object = parseDict(xpp);
            } else if (TextUtils.equals(tagName, TagArray)) {
                object = parseArray(xpp);
            } else {
                String value = getText(xpp, tagName);
                if (TextUtils.equals(tagName, TagString)) {
                    object = value;
                } else if (TextUtils.equals(tagName, TagInteger)) {
                    // Integers are also read as Float, so <integer>42</integer> yields 42.0f.
                    object = Float.parseFloat(value);
                } else if (TextUtils.equals(tagName, TagReal)) {
                    object = Float.parseFloat(value);
                } else if (TextUtils.equals(tagName, TagData)) {
                    object = Base64.decode(value, Base64.DEFAULT);
                } else if (TextUtils.equals(tagName, TagDate)) {
                    Time time = new Time();
                    // Removes every ':' and '-' so the extended ISO 8601 form becomes the compact
                    // form that Time.parse reads.
                    time.parse(value.replaceAll("[:-]", ""));
                    object = time;
                } else if (TextUtils.equals(tagName, TagTrue) || TextUtils.equals(tagName, TagFalse)) {
                    // The value comes from the tag name alone; getText returns null for an empty
                    // <true/> element, and that result is ignored here.
                    object = Boolean.parseBoolean(tagName);
                }
            }
            // Moves to the next sibling's start tag, or past this element's parent, so the
            // caller's depth check can tell whether more children follow.
            moveToNextTag(xpp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return object;
    }

    private static Map<String, Object> parseDict(XmlPullParser xpp) throws Exception {
        Map<String, Object> map = new HashMap<String, Object>();

        // Steps past the opening tag; an empty or unterminated container returns null rather than
        // an empty collection, leaving the parser on the tag that follows it.
        int level = xpp.getDepth();
        xpp.next();
        // Depth is measured again after skipping end tags, so a start tag that is not deeper than
        // the container's own tag means there are no children.
        if (!moveToNextTag(xpp) || xpp.getDepth() <= level) {
            return null;
        }

        int depth = xpp.getDepth();
        // Each iteration reads one key element followed by one value, for example
        // <key>a</key><string>b</string>; getText leaves the cursor on the string tag.
        while (xpp.getDepth() == depth) {
            String key = getText(xpp, TagKey);
            Object value = parseRecursively(xpp);
            // Pairs that lack a key or have a null value, such as an empty string element or an
            // unknown tag, are dropped; a repeated key keeps the last value.
            if (key != null && value != null) {
                map.put(key, value);
            }
        }

        return map;
    }

    private static List<Object> parseArray(XmlPullParser xpp) throws Exception {
        List<Object> list = new ArrayList<Object>();

        int level = xpp.getDepth();
        xpp.next();
        if (!moveToNextTag(xpp) || xpp.getDepth() <= level) {
            return null;
        }

        int depth = xpp.getDepth();
        while (xpp.getDepth() == depth) {
            Object value = parseRecursively(xpp);
            // Null children, from unknown tags or empty containers, are skipped, so the list can
            // be shorter than the element count.
            if (value != null) {
                list.add(value);
            }
        }

        return list;
    }

    /**
     * Returns the text only for a start tag named tagName whose first child is a text event;
     * otherwise it returns null, possibly after advancing the parser.
     */
    private static String getText(XmlPullParser xpp, String tagName) {
        String text = null;
        try {
            int event = xpp.getEventType();
            String name = xpp.getName();
            if (!TextUtils.equals(name, tagName) || event != XmlPullParser.START_TAG) {
                return null;
            }

            try {
                event = xpp.next();
                if (event != XmlPullParser.TEXT) {
                    return null;
                }
                text = xpp.getText();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            try {
                event = xpp.next();
                // The cursor advances before the end-tag check, so even a null result leaves the
                // parser on the following start tag.
                moveToNextTag(xpp);
                if (!TextUtils.equals(name, tagName) || event != XmlPullParser.END_TAG) {
                    return null;
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return text;
    }

    /**
     * Stays put when already on a start tag, and returns false only when document end is reached.
     */
    private static boolean moveToNextTag(XmlPullParser xpp) {
        int event = 0;
        try {
            event = xpp.getEventType();
            while ((event != XmlPullParser.START_TAG) && (event != XmlPullParser.END_DOCUMENT)) {
                event = xpp.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return event != XmlPullParser.END_DOCUMENT;
    }
}
