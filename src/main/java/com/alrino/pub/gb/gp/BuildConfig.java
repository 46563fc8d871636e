package com.alrino.pub.gb.gp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alrino.pub.gb.gp";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "1.0.1";
  public static final int VERSION_CODE = 7;
}
