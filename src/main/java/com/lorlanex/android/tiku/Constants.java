package com.lorlanex.android.tiku;

/**
 * App-wide constants: the release switch, the WeChat app id and the name of the properties file
 * in assets that holds the question-type and question-count settings.
 */
public final class Constants {

    /** True in the shipped build; mini-programs open in their preview version otherwise. */
    public static final boolean isRelease = true;

    /** The WeChat open-platform app id used for sharing and mini-program launches. */
    public static final String WX_APP_ID = "wx_app_id_tiku";

    /** Properties file in assets read through {@link com.lorlanex.android.tiku.utils.PropertiesUtils}. */
    public static final String PROPERTIES_FILE = "tiku.properties";

    private Constants() {
    }
}
