/*
 * Checks that getLibraryName fills the shared static OPTIONS map with a function mapper, then
 * tests Unicode detection, the mapping of type codes in both directions and the mapper's choice of
 * entry-point names. OPTIONS is state shared across tests, so clearing it changes later results.
 */
package com.inet.odbc;

import static org.junit.Assert.*;

import com.sun.jna.FunctionMapper;
import com.sun.jna.NativeLibrary;
import java.sql.Types;
import org.junit.Test;

public class OdbcUtilsTest {

  interface Odbc {
    void SQLDriverConnect();
    void SQLFetch();
    void SQLGetInfoW();
  }

  /**
   * Java evaluates getLibraryName before getInstance reads OPTIONS, so the mapper is already
   * registered when the library loads.
   */
  private static NativeLibrary odbc() {
    return NativeLibrary.getInstance(OdbcUtils.getLibraryName(), OdbcUtils.OPTIONS);
  }

  @Test
  public void libraryNameRegistersMapper() {
    OdbcUtils.OPTIONS.clear();
    assertEquals("odbc", OdbcUtils.getLibraryName());
    assertTrue(OdbcUtils.OPTIONS.get("function-mapper") instanceof FunctionMapper);
  }

  @Test
  public void isUnicode() {
    NativeLibrary lib = odbc();
    assertTrue(OdbcUtils.isUnicode(lib));
    // A library loaded without OPTIONS is expected to report false.
    assertFalse(OdbcUtils.isUnicode(NativeLibrary.getInstance("m")));
    OdbcUtils.OPTIONS.clear();
    // The same loaded library now reports false, so isUnicode depends on the OPTIONS map and not
    // only on the library.
    assertFalse(OdbcUtils.isUnicode(lib));
  }

  @Test
  public void jdbcType() {
    assertEquals(Types.LONGNVARCHAR, OdbcUtils.getJdbcType((short) -10));
    assertEquals(Types.NVARCHAR, OdbcUtils.getJdbcType((short) -9));
    assertEquals(Types.NCHAR, OdbcUtils.getJdbcType((short) -8));
    assertEquals(Types.TIMESTAMP, OdbcUtils.getJdbcType((short) 9));
    // A code with no special case comes back unchanged.
    assertEquals(Types.INTEGER, OdbcUtils.getJdbcType((short) Types.INTEGER));
  }

  @Test
  public void odbcType() {
    assertEquals(-10, OdbcUtils.getOdbcType(Types.LONGNVARCHAR));
    assertEquals(-8, OdbcUtils.getOdbcType(Types.NCHAR));
    assertEquals(-9, OdbcUtils.getOdbcType(Types.NVARCHAR));
    assertEquals(Types.INTEGER, OdbcUtils.getOdbcType(Types.INTEGER));
    assertEquals(4464, OdbcUtils.getOdbcType(70000));
  }

  @Test
  public void mapperPrefersWideEntryPoint() throws Exception {
    NativeLibrary lib = odbc();
    FunctionMapper mapper = (FunctionMapper) OdbcUtils.OPTIONS.get("function-mapper");
    // SQLDriverConnect gains a W suffix, SQLFetch is kept as is, and SQLGetInfoW is not suffixed
    // twice.
    for (String[] pair : new String[][] {{"SQLDriverConnect", "SQLDriverConnectW"},
        {"SQLFetch", "SQLFetch"}, {"SQLGetInfoW", "SQLGetInfoW"}}) {
      assertEquals(pair[1], mapper.getFunctionName(lib, Odbc.class.getMethod(pair[0])));
    }
  }

}
