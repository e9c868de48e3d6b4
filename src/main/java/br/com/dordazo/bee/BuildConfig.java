package br.com.dordazo.bee;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "br.com.dordazo.bee";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "defaultProd";
    public static final int VERSION_CODE = 27;
    public static final String VERSION_NAME = "1.3.5";
    public static final boolean LOG_ENABLED = true;
}
