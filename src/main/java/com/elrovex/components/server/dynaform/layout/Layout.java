/*
 * Holds a row and column pair, set once by the constructor or by the persistence layer through the
 * no-argument constructor, with getters only.
 */
package com.elrovex.components.server.dynaform.layout;

/**
 * The row and column of a form field in its form, both counted from 1.
 */
public class Layout {

  private int displayRow;
  private int displayColumn;

  /**
   * No-arg constructor for Hibernate.
   */
  public Layout() {
  }

  public Layout( int displayRow, int displayColumn ) {
    this.displayRow = displayRow;
    this.displayColumn = displayColumn;
  }

  public int getDisplayRow() {
    return displayRow;
  }

  public int getDisplayColumn() {
    return displayColumn;
  }
}
