/*
 * Builds a complete HTML page around a fragment, with the text direction, an optional font from
 * the app's assets and a font size set by inline CSS. The two SetFontHtml variants differ only in
 * the direction they pass to buildPage. GetGallery separately collects image addresses from a
 * fragment.
 */
package com.mivanix.Helper;

import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Wraps HTML fragments (post bodies, short descriptions, popups) into a page for a WebView.
 */
public class HTMLBuilder {
    /**
     * Group 1 holds a double-quoted src, group 2 a single-quoted one and group 3 an unquoted one;
     * only one of them is set for each match.
     */
    private static final Pattern IMG_SRC = Pattern.compile(
            "<img\\b[^>]*?\\bsrc\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))",
            Pattern.CASE_INSENSITIVE);

    private HTMLBuilder() {
    }

    public static String SetFontHtml(int layoutDirection, String fontName, String html, String fontSize) {
        // Any value other than LAYOUT_DIRECTION_RTL gives "ltr".
        String dir = layoutDirection == View.LAYOUT_DIRECTION_RTL ? "rtl" : "ltr";
        return buildPage(dir, fontName, html, fontSize);
    }

    public static String SetFontHtml(String fontName, String html, String fontSize) {
        // With dir="auto", the direction is taken from the content, as HTML defines it.
        return buildPage("auto", fontName, html, fontSize);
    }

    public static List<String> GetGallery(String html) {
        List<String> images = new ArrayList<>();
        if (html == null)
            return images;
        Matcher matcher = IMG_SRC.matcher(html);
        while (matcher.find()) {
            String src = matcher.group(1) != null ? matcher.group(1)
                    : matcher.group(2) != null ? matcher.group(2) : matcher.group(3);
            // "a.jpg?x=1&amp;y=2" becomes "a.jpg?x=1&y=2". Empty and repeated addresses are
            // skipped, and addresses keep the order in which they first appear.
            src = src.trim().replace("&amp;", "&");
            if (!src.equals("") && !images.contains(src))
                images.add(src);
        }
        return images;
    }

    private static String buildPage(String dir, String fontName, String html, String fontSize) {
        // A missing size becomes 14 and a bare number gets "px", so "16" becomes "16px" while
        // "1.2em" is kept as it is.
        String size = fontSize == null || fontSize.trim().equals("") ? "14" : fontSize.trim();
        if (size.matches("[0-9.]+"))
            size = size + "px";
        String fontFace = "";
        String family = "sans-serif";
        if (fontName != null && !fontName.trim().equals("")) {
            fontFace = "@font-face{font-family:'AppFont';src:url('file:///android_asset/" + fontName.trim() + "');}";
            family = "'AppFont',sans-serif";
        }
        return "<!DOCTYPE html><html dir=\"" + dir + "\"><head>"
                + "<meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>" + fontFace
                + "html,body{margin:0;padding:0 4px;font-family:" + family + ";font-size:" + size + ";"
                + "text-align:start;line-height:1.8;word-wrap:break-word;}"
                + "img,video{max-width:100%;height:auto;}iframe{max-width:100%;}"
                + "table{max-width:100%;}"
                + "</style></head><body dir=\"" + dir + "\">"
                + (html == null ? "" : html)
                + "</body></html>";
    }
}
