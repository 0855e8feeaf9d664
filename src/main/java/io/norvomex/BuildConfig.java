package io.norvomex;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String BUILD_TYPE = "release";

  public static final String SDK_VERSION = "2.0.5";
  public static final boolean enablelogging = false;
  public static final String BUILD_CODE = "5472";
  public static final String LIBRARY_PACKAGE_NAME = "io.norvomex";
  public static final boolean usePortInEndpoints = false;
}
