package com.quaralia.webloader.jsbridge;

/**
 * Marks a class whose public static methods are the actions a page may call through the bridge.
 * Each action has the form
 * {@code public static void name(BaseWebLoader webLoader, WebView wv, JSONObject param, Callback callback)}:
 * param holds the page's arguments, and the action answers the page through callback.
 */
public interface IBridge {
}
