package com.inet.odbc;

import com.sun.jna.FunctionMapper;
import com.sun.jna.Library;
import com.sun.jna.NativeLibrary;

import java.lang.reflect.Method;

/**
 * Example: loads the ODBC library as the driver does and shows what the utilities make of it.
 * Arguments are SQL type codes.
 */
class OdbcExample {

  /** A few ODBC functions; only their names matter here. */
  interface Odbc extends Library {
    short SQLDriverConnect();
    short SQLAllocHandle();
    short SQLGetInfoW();
  }

  public static void main(String[] args) {
    NativeLibrary lib = NativeLibrary.getInstance(OdbcUtils.getLibraryName(), OdbcUtils.OPTIONS);
    System.out.println(lib.getFile() + " unicode: " + OdbcUtils.isUnicode(lib));
    FunctionMapper mapper = (FunctionMapper) OdbcUtils.OPTIONS.get(Library.OPTION_FUNCTION_MAPPER);
    for (Method method : Odbc.class.getMethods()) {
      System.out.println(method.getName() + " -> " + mapper.getFunctionName(lib, method));
    }
    for (String arg : args) {
      int code = Integer.parseInt(arg);
      System.out.println(code + ": jdbc " + OdbcUtils.getJdbcType((short) code)
          + ", odbc " + OdbcUtils.getOdbcType(code));
    }
  }

}
