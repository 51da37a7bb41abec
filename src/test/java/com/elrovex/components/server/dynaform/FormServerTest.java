/*
 * Runs the form servlets through the test server and checks saving, loading, updating and deleting
 * records, field descriptors and dropdown options. Before the server starts, CreateLayouts runs
 * for Person with stderr captured, so the layouts it commits are then served and its printed
 * output can be checked. Records are made by form POSTs, and each new id is read back with max(id)
 * in a unit of work on the test thread. Some tests call servlet or collection classes directly,
 * which relies on the server sharing the test classpath.
 */
package com.elrovex.components.server.dynaform;

import static org.junit.Assert.*;

import com.elrovex.components.client.Option;
import com.elrovex.components.client.OptionsResult;
import com.elrovex.components.server.TestServer;
import com.elrovex.components.server.collections.NameAddress;
import com.elrovex.components.server.collections.NameAddressCollection;
import com.elrovex.components.server.collections.Person;
import com.elrovex.components.server.collections.hibernate.FormFieldDescriptorCollection;
import com.elrovex.util.Marshaller;
import com.elrovex.util.hibernate.HibernateUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** FormHandler, WidgetFactoryServlet and CreateLayouts as web.xml and the command line join them. */
public class FormServerTest {
  private static String layoutsOutput;
  private static TestServer server;

  @BeforeClass
  public static void createLayoutsThenStartServer() throws Exception {
    // CreateLayouts prints to System.err, so it is swapped for a buffer and always restored in
    // finally, even if main throws.
    PrintStream err = System.err;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setErr(new PrintStream(out, true));
    try {
      // Runs before the server starts, so the committed Person layout is already there for the
      // first request.
      CreateLayouts.main(new String[] { "Person" });
    } finally {
      System.setErr(err);
    }
    layoutsOutput = out.toString();
    server = new TestServer();
  }

  @AfterClass
  public static void stopServer() throws Exception {
    server.stop();
  }

  private static HttpURLConnection open(String path, String query) throws Exception {
    return (HttpURLConnection) new URL(server.baseUrl() + path + "?" + query).openConnection();
  }

  private static String read(HttpURLConnection c) throws Exception {
    try (InputStream in = c.getInputStream()) {
      return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
  }

  private static JSONObject get(String query) throws Exception {
    // Every GET goes to the form handler and is parsed as a JSON object, so a non-JSON or failing
    // answer throws here.
    return new JSONObject(read(open("dynaform/formHandler", query)));
  }

  /** Posts the name/value pairs as a form and returns the id of the newest record of the collection. */
  private static long post(String collection, String... pairs) throws Exception {
    // The backing collection travels as a form field under the same name DynaForm's hidden input
    // uses.
    StringBuilder body = new StringBuilder("form.backing.collection=" + collection);
    for (int i = 0; i < pairs.length; i += 2) {
      // Only values are URL-encoded; names are written as given, and pairs are taken two at a
      // time, so an odd count throws.
      body.append('&').append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
    }
    HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "dynaform/formHandler").openConnection();
    c.setDoOutput(true);
    // Writing a body with output enabled turns the request into a POST.
    c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
    assertEquals(200, c.getResponseCode());
    // Takes the newest record as the one just saved, which holds only while ids grow; the cast
    // assumes Long ids.
    Object id = HibernateUtil.startUofW().createQuery("select max(id) from " + collection).uniqueResult();
    // Closes the unit of work, so the thread holds no open session between posts.
    HibernateUtil.endUofW();
    return (Long) id;
  }

  private static JSONObject person(long id) throws Exception {
    // A GET by id returns the stored record under formObject.
    return get("form.backing.collection=Person&form.object.id=" + id).getJSONObject("formObject");
  }

  private static JSONObject descriptor(JSONArray descriptors, String property) {
    for (int i = 0; i < descriptors.length(); i++) {
      if (descriptors.getJSONObject(i).getString("property").equals(property)) {
        return descriptors.getJSONObject(i);
      }
    }
    // Throws so that a missing descriptor fails the test with the property's name.
    throw new AssertionError("no descriptor " + property);
  }

  @Test
  public void getServesRecordWithLayoutOrTheMistake() throws Exception {
    long ann = post("Person", "firstName", "Ann", "city", "Reno", "state", "NV");
    JSONObject form = get("form.backing.collection=Person&form.object.id=" + ann);
    assertEquals("Person", form.getString("collectionName"));
    // The response also carries the backing class's fully qualified name under type.
    assertEquals("com.elrovex.components.server.collections.Person", form.getString("type"));
    assertEquals("Ann", form.getJSONObject("formObject").getString("firstName"));
    assertEquals("NV", form.getJSONObject("formObject").getString("state"));
    // The salutation type and the Zip label come from the layout committed by CreateLayouts.
    assertEquals("dropDown", descriptor(form.getJSONArray("descriptors"), "salutation").getString("type"));
    assertEquals("Zip", descriptor(form.getJSONArray("descriptors"), "postalCode").getString("displayLabel"));

    // Without an id the handler returns an empty record whose fields are null.
    JSONObject empty = get("form.backing.collection=Person").getJSONObject("formObject");
    assertTrue(empty.isNull("id"));
    assertTrue(empty.isNull("firstName"));

    // Without a backing collection the request fails with HTTP 400, while an unknown collection
    // answers 200 with an error object.
    assertEquals(400, open("dynaform/formHandler", "form.object.id=" + ann).getResponseCode());
    JSONObject unknown = get("form.backing.collection=Plant");
    assertTrue(unknown.getBoolean("error"));
    assertEquals("No DataCollection: Plant", unknown.getString("message"));
  }

  @Test
  public void postSavesNewRecordsAndUpdatesOnlyTheOneWithTheId() throws Exception {
    long bob = post("Person", "firstName", "Bob", "lastName", "Ray", "postalCode", "02134");
    long cy = post("Person", "firstName", "Cy", "lastName", "Young");
    assertNotEquals(bob, cy);
    // Passing the id makes this an update of Bob; Cy's record must stay unchanged.
    post("Person", "id", String.valueOf(bob), "firstName", "Bob", "lastName", "Roy", "postalCode", "02134");
    assertEquals("Roy", person(bob).getString("lastName"));
    // The leading zero survives, so postal codes are stored as text.
    assertEquals("02134", person(bob).getString("postalCode"));
    assertEquals("Young", person(cy).getString("lastName"));
  }

  @Test
  public void deleteRemovesTheRecordOrSaysItFailed() throws Exception {
    long dee = post("Person", "firstName", "Dee");
    long eve = post("Person", "firstName", "Eve");
    JSONObject done = get("form.backing.collection=Person&form.delete=true&form.object.id=" + dee);
    assertEquals("Record deleted successfully", done.getString("message"));
    // After deletion a GET by that id returns an empty record, while Eve is untouched.
    assertTrue(person(dee).isNull("id"));
    assertEquals("Eve", person(eve).getString("firstName"));

    // NameAddress record 5 must exist beforehand; record 99 is absent, so its delete reports an
    // error.
    assertEquals("Record deleted successfully",
        get("form.backing.collection=NameAddress&form.delete=true&form.object.id=5").getString("message"));
    JSONObject failed = get("form.backing.collection=NameAddress&form.delete=true&form.object.id=99");
    assertTrue(failed.getBoolean("error"));
    assertEquals("Record delete failed", failed.getString("message"));
  }

  @Test
  public void widgetFactoryServesTheChoicesOfAField() throws Exception {
    // The answer's key is the property, not the form.options.key value.
    JSONObject states = new JSONObject(read(open("dynaform/widgetFactory", "form.options.key=x&property=state")));
    assertEquals("state", states.getString("key"));
    JSONObject alabama = states.getJSONArray("result").getJSONObject(0);
    assertEquals("Alabama", alabama.getString("displayString"));
    assertEquals("AL", alabama.getString("value"));
    // Alabama comes first in a list of 51 state entries; an unknown property gives an empty list
    // rather than an error.
    assertEquals(51, states.getJSONArray("result").length());
    JSONObject none = new JSONObject(read(open("dynaform/widgetFactory", "form.options.key=x&property=color")));
    assertEquals(0, none.getJSONArray("result").length());

    // Calls the servlet instance directly; its result holds Option objects, first Mr. and last Dr.
    OptionsResult salutations = ((WidgetFactoryServlet) server.servlet("widgetFactory")).getOptions("salutation");
    assertEquals("salutation", salutations.getKey());
    Option[] options = (Option[]) salutations.getResult();
    assertEquals("Mr.", options[0].getValue());
    assertEquals("Dr.", options[options.length - 1].getDisplayString());
  }

  @Test
  public void createLayoutsPrintsAndCommitsTheLayout() throws Exception {
    // CreateLayouts prints each descriptor as property@ row r col c, followed by its attribute
    // count and attributes.
    assertTrue(layoutsOutput.contains("firstName@ row 1 col 2\n# of attrs 2\n"));
    assertTrue(layoutsOutput.contains("postalCode@ row 3 col 3\n"));
    assertTrue(layoutsOutput.contains("attr property: maxlength value: 9\n"));

    JSONArray served = get("form.backing.collection=Person").getJSONArray("descriptors");
    // Splitting on "@ row " gives one more piece than there are printed descriptors: 3 printed
    // gives 4 pieces, so 3 must be served.
    assertEquals(layoutsOutput.split("@ row ").length - 1, served.length()); // all of them committed
    JSONObject city = descriptor(served, "city");
    assertEquals(3, city.getJSONObject("layout").getInt("displayRow"));
    assertEquals(1, city.getJSONObject("layout").getInt("displayColumn"));
    List<String> attributes = new ArrayList<String>();
    for (Object a : city.getJSONArray("attributes")) {
      attributes.add(((JSONObject) a).getString("property") + "=" + ((JSONObject) a).getString("value"));
    }
    // Sorted because the served order of attributes is not fixed.
    Collections.sort(attributes);
    assertEquals("[maxlength=24, size=16]", attributes.toString());
  }

  @Test
  public void nameAddressMatchesByPrefixAndAnimalsComeBackWithoutLayout() throws Exception {
    HashMap<String, String> props = new HashMap<String, String>();
    props.put("firstName", "da");
    List<String> names = new ArrayList<String>();
    // Matching is by prefix and ignores case: "da" finds the first names starting with "Da".
    for (Object n : new NameAddressCollection().findByProperties(props)) {
      names.add(((NameAddress) n).getFirstName() + " " + ((NameAddress) n).getLastName());
    }
    Collections.sort(names);
    assertEquals("[Darryl Purpose, David Halberstram, David Hasselhoff]", names.toString());

    long rex = post("Animal", "name", "Rex", "species", "dog");
    long tom = post("Animal", "name", "Tom", "species", "cat");
    JSONObject form = get("form.backing.collection=Animal&form.object.id=" + rex);
    assertEquals("Rex", form.getJSONObject("formObject").getString("name"));
    // Animal records come back with an empty descriptors list, as no layout exists for them.
    assertEquals(0, form.getJSONArray("descriptors").length());
    assertEquals("cat", get("form.backing.collection=Animal&form.object.id=" + tom)
        .getJSONObject("formObject").getString("species"));
  }

  @Test
  public void descriptorQueryEndsItsUnitOfWork() throws Exception {
    HashMap<String, String> props = new HashMap<String, String>();
    props.put("collection", "Person");
    List<?> found = new FormFieldDescriptorCollection().findByProperties(props);
    assertFalse(found.isEmpty());
    // the next unit of work on this thread is a new one, not the query's left open
    assertFalse(HibernateUtil.startUofW().contains(found.get(0)));
    // Ends the unit of work this test opened, so none stays open on the thread.
    HibernateUtil.endUofW();
  }

  /**
   * Public static with a public setter so Marshaller can create it and set its primitive long
   * field.
   */
  public static class Counter {
    long count;
    public void setCount(long count) { this.count = count; }
  }

  @Test
  public void listedValuesStayValuesAndPrimitiveSettersAreSet() throws Exception {
    // Descriptors that are plain values are written into the JSON array unchanged.
    JSONObject json = new FormData("Person", new Person(), Arrays.asList("a", 2)).jsonize();
    assertEquals("[\"a\",2]", json.getJSONArray("descriptors").toString());
    // The single string "7" of the map entry is converted to the long that setCount takes.
    Counter counter = (Counter) Marshaller.marshal(new Counter(), Collections.singletonMap("count", new String[] {"7"}));
    assertEquals(7L, counter.count);
  }
}
