/*
 * Publishes a fixed list of sample books to Google Base. A static initializer fills the shared
 * books vector once, when the class loads. main then creates a GBaseSupport and, for each book in
 * insertion order, builds an entry with createEntry, publishes it and prints the id of the
 * inserted entry to standard error. createEntry reads only the Book passed to it and builds a new
 * entry on each call, so it keeps no state of its own.
 */
package com.elrovex.server;

import com.google.api.gbase.client.GoogleBaseEntry;
import com.google.gdata.data.TextConstruct;
import com.elrovex.components.server.gbase.GBaseSupport;

import java.net.URL;
import java.util.Vector;

public  class Publish{

  /**
   * Only the static block below adds to this vector, and main iterates it in insertion order, so
   * books are published in the order they are added here.
   */
  private static Vector<Book> books =  new Vector<Book>();
  
  
  static {
      books.add(new Book
                (
                  "Wendell Berry",
                  "North Point Press",
                  "fiction",
                  "A Place on Earth", 
                  "Stories about fictional Port William, Kentucky", 
                  317, 
                  4.5f, 
                  "1983"));
      
      books.add(new Book
                (
                  "Wendell Berry",
                  "North Point Press",
                  "essays",
                  "Recollected Essays", 
                  "Eleven essays tracing Berry's desire " +
                  "'to make myself responsibly at home in this world'",
                  340, 
                  4.0f, 
                  "1993"));
      books.add(new Book
                (
                  "Wendell Berry",
                  "Sierra Club Books",
                  "essay",
                  "The Unsettling of America",
                  "Essay on culture and agriculture",
                  232,
                  5.0f,
                  "1977"));

      books.add(new Book
                (
                  "Alasdair MacIntyre",
                  "Open Court Publishing",
                  "philosophy",
                  "Dependent Rational Animals", 
                  "Why human beings need the virtues", 
                  171, 
                  3.5f, 
                  "1999"));

      books.add(new Book("Alasdair MacIntyre", 
                         "University of Notre Dame Press",
                         "philosophy", 
                         "Whose Justice? Which Rationality?",
                         "An account of rationality within the narrative " + 
                         "of Aristotelian, New Testament and Scottish " + 
                         "Enlightenment traditions",
                         408, 
                         3.5f, 
                         "1988"));

      books.add(new Book("Williams Carlos Williams", 
                         "New Directions Books", 
                         "poetry", 
                         "Selected Poems",
                         "A collection of Williams' finest poems",
                         299, 
                         3.0f, 
                         "1985"));

      books.add(new Book("Sara Gran",
                         "G. P. Putnam's Sons",
                         "novel",
                         "Dope",
                         "Journey through heroin underbelly of 1950s New York",
                         243, 
                         4.0f, 
                         "2006"));
  }
  
  
  /**
   * Builds a Google Base entry holding the attributes of the given book.
   * @return GoogleBaseEntry
   */
  public GoogleBaseEntry createEntry(Book book){
    // A new entry is built on each call, so entries for different books never share attributes.
    GoogleBaseEntry entry = new GoogleBaseEntry();
    
    entry.setTitle(TextConstruct.create(TextConstruct.Type.TEXT, book.title, null));
    // Every book gets the same item type, whatever its own type field holds; that field goes into
    // a separate text attribute below.
    entry.getGoogleBaseAttributes().setItemType("Kim's Books");
    
    entry.getGoogleBaseAttributes().addTextAttribute("author", book.author);
    entry.getGoogleBaseAttributes().addTextAttribute("publisher", book.publisher);
    entry.getGoogleBaseAttributes().addTextAttribute("synopsis", book.synopsis);
    // The year goes out as text because Book holds it as a String.
    entry.getGoogleBaseAttributes().addTextAttribute("yearOfPublication", book.yearOfPublication);
    entry.getGoogleBaseAttributes().addTextAttribute("type", book.type);
    // Page count and rating are typed attributes rather than text, e.g. 317 as an int and 4.5f as
    // a float.
    entry.getGoogleBaseAttributes().addIntAttribute("numberOfPages", book.numberOfPages);
    entry.getGoogleBaseAttributes().addFloatAttribute("rating", book.rating);
    return entry;
  }
   
  
  
  
  public static  void main(String args[]){
    try{
       GBaseSupport gbase = new GBaseSupport("MyBooks");
       Publish publisher = new Publish();
       for (Book book : books){
         GoogleBaseEntry entry = publisher.createEntry(book);
         // The returned entry, not the local one, carries the id assigned on insertion.
         GoogleBaseEntry asInserted = gbase.publish(entry);
         // If the id is not a valid URL, this throws MalformedURLException; like any exception in
         // the loop, it jumps to the catch, so the books after it are not published.
         URL id = new URL(asInserted.getId());
         System.err.println(id.toString());
       }
    }catch(Exception e){
      // Failures are only printed, and main then returns normally, so a failed run is not
      // signalled to the caller.
      e.printStackTrace();
    }
  }
}
