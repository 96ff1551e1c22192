/*
 * Looks up user-facing texts by key in one resource bundle.
 */
package com.aldelix.util;

import java.util.ResourceBundle;

/**
 * Texts shown to the user, read from the bundle com/aldelix/util/texts.properties.
 */
public class TextFactory
{
    /**
     * Get the text for the given key; a key missing from the bundle throws
     * MissingResourceException.
     */
    public static String getText(String key)
    {
        return( _texts.getString(key));
    }


    /**
     * The bundle is loaded once, when the class is initialized, so a missing bundle makes the
     * class unusable.
     */
    private static final ResourceBundle _texts = ResourceBundle.getBundle("com.aldelix.util.texts");

    private TextFactory(){}
}
