/*
 * Picks the native ODBC library name for the operating system, installs a JNA function mapper that
 * binds plain ODBC names to their wide-character W exports when present, and converts SQL type
 * codes between ODBC and JDBC. isUnicode returns false until a function mapper is in OPTIONS,
 * which getLibraryName puts there.
 */
package com.inet.odbc;

import com.sun.jna.FunctionMapper;
import com.sun.jna.Library;
import com.sun.jna.NativeLibrary;
import com.sun.jna.Platform;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Utility methods and constants for the JNA ODBC Driver.
 *
 */
class OdbcUtils {

  /**
   * Library options shared across calls; getLibraryName adds the mapper and isUnicode reads it.
   */
  final static Map<String, Object> OPTIONS = new HashMap<>();

  /**
   * OS specific library names. Also registers the Unicode function mapper in the library options.
   *
   * @return the name of the native ODBC library
   */
  static String getLibraryName() {
    OPTIONS.put(Library.OPTION_FUNCTION_MAPPER, new UnicodeFunctionMapper());
    switch (Platform.getOSType()) {
      case Platform.WINDOWS:
      case Platform.WINDOWSCE:
        return "odbc32";
      case Platform.MAC:
        return "iodbc";
      case Platform.LINUX:
      case Platform.SOLARIS:
      default:
        return "odbc";
    }
  }

  static boolean isUnicode(NativeLibrary lib) {
    if (OPTIONS.get(Library.OPTION_FUNCTION_MAPPER) != null) {
      try {
        // The lookup throws UnsatisfiedLinkError when the export is missing, so reaching the next
        // line is what marks the library as Unicode.
        lib.getFunction("SQLDriverConnectW");
        return true;
      } catch (UnsatisfiedLinkError ex) {
        return false;
      }
    }
    return false;
  }

  static short getJdbcType(short sqltype) {
    switch (sqltype) {
      case -10: // SQL_WLONGVARCHAR
        return java.sql.Types.LONGNVARCHAR;
      case -9: // SQL_WVARCHAR
        return java.sql.Types.NVARCHAR;
      case -8: // SQL_WCHAR
        return java.sql.Types.NCHAR;
      case 9: // SQL_DATETIME
        return java.sql.Types.TIMESTAMP;
    }
    // Codes not listed come back unchanged.
    return sqltype;
  }

  static short getOdbcType(int sqlType) {
    switch (sqlType) {
      case java.sql.Types.LONGNVARCHAR:
        return -10; // SQL_WLONGVARCHAR
      case java.sql.Types.NCHAR:
        return -8;  // SQL_WCHAR
      case java.sql.Types.NVARCHAR:
        return -9;  // SQL_WVARCHAR
      default:
        return (short) sqlType;
    }
  }

  private static class UnicodeFunctionMapper implements FunctionMapper {

    @Override
    public String getFunctionName(NativeLibrary library, Method method) {
      String name = method.getName();
      // Names already ending in W or A are bound as written, so SQLConnectW stays SQLConnectW.
      if (name.endsWith("W") || name.endsWith("A")) {
        return name;
      }
      try {
        // Prefers the W export, so SQLExecDirect binds to SQLExecDirectW, and falls back to the
        // plain name when the library lacks it.
        return library.getFunction(name + "W").getName();
      } catch (UnsatisfiedLinkError ex) {
        return name;
      }
    }

  }

}
