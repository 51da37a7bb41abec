/*
 * Holds one book's descriptive attributes in public mutable fields set by the constructor; Publish
 * reads these fields directly to build Google Base entries.
 */
package com.elrovex.server;

public   class Book{
  public Book(String author, String publisher, String type, String title,
              String synopsis, int numberOfPages, float rating,
              String yearOfPublication){
    this.author = author;
    this.publisher = publisher;
    this.type = type;
    this.title = title;
    this.synopsis = synopsis;
    this.numberOfPages = numberOfPages;
    this.rating = rating;
    this.yearOfPublication = yearOfPublication;
  }

  public  String author;
  public  String publisher;
  public  String type;
  public  String title;
  public  String synopsis;
  public  int numberOfPages;
  public  float rating;
  /**
   * The year is kept as text, e.g. "1983", and is published as a text attribute rather than a
   * number.
   */
  public  String yearOfPublication;
}
