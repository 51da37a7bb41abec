/*
 * GWT client tests in one module: DynaForm building its fields from JSON responses and showing
 * errors, the lenient JSONSupport getters, the HelloWorldMessage text and ProgressBar fill width.
 * Tests read the rendered DOM back, so expected strings follow page order.
 */
package com.elrovex.components.client;

import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.InputElement;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.RootPanel;
import com.elrovex.components.client.dynaform.DynaForm;
import com.elrovex.components.client.ui.ProgressBar;
import com.elrovex.components.helloworld.client.HelloWorldMessage;

/**
 * One class for the module, as GWTTestCase compiles a module once per JVM with the test classes
 * known by then.
 */
public class ComponentsTest extends GWTTestCase {
    /**
     * Response template for Person; ID is replaced per test, and the state descriptor has no key
     * in formObject, so it exercises the placeholder path.
     */
    private static final String PERSON = "{\"collectionName\":\"Person\",\"formObject\":"
        + "{\"id\":ID,\"firstName\":\"Ann\",\"city\":null},\"descriptors\":["
        + "{\"property\":\"firstName\",\"type\":\"text\",\"displayLabel\":\"First Name\","
        + "\"attributes\":[{\"property\":\"maxlength\",\"value\":\"24\"}],\"layout\":{\"displayRow\":1,\"displayColumn\":1}},"
        + "{\"property\":\"city\",\"type\":\"text\",\"displayLabel\":\"City\"},{\"property\":\"state\",\"type\":\"text\"}]}";

    public String getModuleName() {
        return "com.elrovex.components.Components";
    }

    /** The form's inputs as name=value; in page order. */
    private static String inputs(DynaForm form) {
        StringBuffer sb = new StringBuffer();
        // getElementsByTagName returns inputs in document order, hidden ones included, so expected
        // strings list the visible fields, then the hidden collection input, then the hidden id.
        NodeList list = form.getElement().getElementsByTagName("input");
        for (int i = 0; i < list.getLength(); i++) {
            InputElement in = (InputElement) list.getItem(i);
            sb.append(in.getName()).append("=").append(in.getValue()).append(";");
        }
        return sb.toString();
    }

    public void testOnCompletionBuildsFieldsAndHiddenIdOnlyForNonZeroId() {
        DynaForm form = new DynaForm("Person", "formHandler");
        RootPanel.get().add(form);
        form.onCompletion(PERSON.replace("ID", "3"));
        // The null city shows as an empty value, and the hidden id input is present because the id
        // is 3.
        assertEquals("firstName=Ann;city=;form.backing.collection=Person;id=3;", inputs(form));
        String text = form.getElement().getInnerText();
        assertTrue(text, text.contains("First Name") && text.contains("City"));
        // A descriptor without data becomes a placeholder.
        assertTrue(text, text.contains("No form data for state"));
        // The first input carries the maxlength taken from the firstName descriptor's attributes
        // list.
        assertEquals("24", form.getElement().getElementsByTagName("input").getItem(0).getAttribute("maxlength"));

        // clearFields empties the fields and drops the hidden id.
        form.clearFields();
        assertEquals("firstName=;city=;form.backing.collection=Person;", inputs(form));

        // An id of 0 counts as no record, so no hidden id input is added even though the data is
        // filled in.
        form.onCompletion(PERSON.replace("ID", "0"));
        assertEquals("firstName=Ann;city=;form.backing.collection=Person;", inputs(form));

        // Another collection without descriptors: one text field per data key.
        form.onCompletion("{\"collectionName\":\"Animal\",\"formObject\":{\"id\":2,\"name\":\"Rex\",\"species\":\"dog\"},\"descriptors\":[]}");
        // The new response replaces the Person fields entirely; data keys other than id each get a
        // field, and id goes into the hidden input.
        assertEquals("name=Rex;species=dog;form.backing.collection=Animal;id=2;", inputs(form));
        // Form data without a descriptors entry gets text fields too.
        form.onCompletion("{\"collectionName\":\"Animal\",\"formObject\":{\"id\":4,\"name\":\"Tom\"}}");
        assertEquals("name=Tom;form.backing.collection=Animal;id=4;", inputs(form));
    }

    public void testOnCompletionWithoutCollectionNameShowsErrorWindow() {
        DynaForm form = new DynaForm("Plant", "formHandler");
        RootPanel.get().add(form);
        // An error response without collectionName opens an error window holding both the fixed
        // text and the server's message, and builds no inputs.
        form.onCompletion("{\"error\":true,\"message\":\"No DataCollection: Plant\"}");
        String page = RootPanel.getBodyElement().getInnerText();
        assertTrue(page, page.contains("No collection name in response"));
        assertTrue(page, page.contains("No DataCollection: Plant"));
        assertEquals("", inputs(form));
    }

    public void testJSONSupportOnMissingAndMistypedKeys() {
        JSONObject jo = JSONSupport.parseObject("{\"s\":\"x\",\"n\":7,\"b\":\"true\"}");
        assertEquals("x", JSONSupport.getString(jo, "s", "d"));
        assertEquals("d", JSONSupport.getString(jo, "missing", "d"));
        // A number under the asked key falls back to the default rather than being converted to a
        // string; getInt likewise gives -1 for a string.
        assertEquals("d", JSONSupport.getString(jo, "n", "d"));
        assertEquals(7, JSONSupport.getInt(jo, "n", -1));
        assertEquals(-1, JSONSupport.getInt(jo, "s", -1));
        assertNull(JSONSupport.getObject(jo, "s"));
        assertNull(JSONSupport.getObject(jo, "missing"));
        assertTrue(JSONSupport.getBoolean(JSONSupport.parseObject("{\"b\":true}"), "b"));
        // getBoolean throws IllegalArgumentException both for the string "true" and for a missing
        // key, unlike the other getters, which return a default or null.
        for (String key : new String[] {"b", "missing"}) {
            try {
                JSONSupport.getBoolean(jo, key);
                fail(key);
            }
            catch (IllegalArgumentException e) {
            }
        }
        // parseObject gives null for valid JSON that is not an object and for text that is not
        // JSON.
        assertNull(JSONSupport.parseObject("[1]"));
        assertNull(JSONSupport.parseObject("<html>"));
    }

    public void testHelloWorldMessageText() {
        assertEquals("Hello, World!", new HelloWorldMessage().getElement().getInnerText());
    }

    public void testProgressBarFillsItsShareOfTheWidth() {
        // Traced from the asserts: 3 increments of 1 give 3/10 of 500 = 150px, and 7 more reach
        // 10/10 = 500px.
        ProgressBar bar = new ProgressBar(10, 500);
        bar.setMessage("Please wait 10 seconds...");
        Element fill = null;
        NodeList divs = bar.getElement().getElementsByTagName("div");
        for (int i = 0; i < divs.getLength(); i++) {
            Element div = (Element) divs.getItem(i);
            // The last div whose class contains the fill name wins; if none matches, fill stays
            // null and the next line fails.
            if (div.getClassName().contains("elrovex-ProgressBarFill")) fill = div;
        }
        assertEquals("0px", fill.getStyle().getWidth());
        for (int i = 0; i < 3; i++) bar.increment(1);
        assertEquals("150px", fill.getStyle().getWidth());
        bar.increment(7);
        assertEquals("500px", fill.getStyle().getWidth());
        assertTrue(bar.getElement().getInnerText().contains("Please wait 10 seconds..."));
    }
}
