/*
 * Binding variable IDs; only _all exists, at 0, and InnerBrLookup names it.
 */
package com.bradania.engineer;

public class BR {
  public static final int _all = 0;
}
