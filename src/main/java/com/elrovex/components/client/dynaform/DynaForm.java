/*
 * Builds a form on the client from JSON fetched by a GET, and posts it URL-encoded through a
 * FormPanel to the action URL. populate sends the GET with this object as the response handler.
 * onCompletion parses the reply, drops the layout manager when the collection changes, and hands
 * off to populateForm. populateForm turns field descriptors and data into FormField widgets, lays
 * them out with a LayoutManager created on first use and adds hidden collection and id inputs. The
 * hidden id is shared state: delete reads it to build its request, and clearFields removes it, so
 * a cleared form can no longer delete.
 */
package com.elrovex.components.client.dynaform;

import com.google.gwt.core.client.GWT;
import com.google.gwt.json.client.JSONArray;
import com.google.gwt.json.client.JSONBoolean;
import com.google.gwt.json.client.JSONNull;
import com.google.gwt.json.client.JSONNumber;
import com.google.gwt.json.client.JSONObject;
import com.google.gwt.json.client.JSONParser;
import com.google.gwt.json.client.JSONString;
import com.google.gwt.user.client.HTTPRequest;
import com.google.gwt.user.client.ResponseTextHandler;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.FormPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Hidden;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;
import com.elrovex.components.client.JSONSupport;
import com.elrovex.components.client.ui.LabelledMessage;
import com.elrovex.components.client.ui.wm.SimpleWindow;

import java.util.Iterator;
import java.util.Vector;

/**
 * A dynamic form interacts with a form form handler on the server to get form descriptors
 * and form data and build forms on the client. Submission is via a true POST using
 * a GWT {@link FormPanel}.
 *
 */
public class DynaForm extends Composite implements ResponseTextHandler, DynaFormConstants {
    /**
     * Messages instance.
     */
    private DynamicFormMessages messages = GWT.create(DynamicFormMessages.class);

    private final VerticalPanel topLevelPanel = new VerticalPanel();

    /**
     * Default layout precision.
     */
    private String layout = "form";

    /**
     * For when we're retrieving data from the server and not
     * showing the form, we can display messages to the
     * user here with this label.
     */
    private Label messageLabel;

    private Hidden hiddenId;

    private static final String NO_COLLECTION = "no-collection";

    private String currentCollection = NO_COLLECTION;

    private LayoutManager layoutManager;

    private FormWidgetFactory widgetFactory = FormWidgetFactory.instance();

    /**
     * Form panel for form submission.
     */
    private final FormPanel form = new FormPanel();


    /**
     * Build a form from a JSON decriptor URL.
     */
    public DynaForm(String collectionName, String actionName) {
        // The other constructor runs first, then the collection replaces the NO_COLLECTION
        // default.
        this(actionName);
        currentCollection = collectionName;
    }

    /**
     * Build a form from a JSON descriptor
     */
    public DynaForm(String actionName) {
        // The action is resolved against the module base URL, so an action of "save" posts to that
        // base followed by "save".
        form.setAction(GWT.getModuleBaseURL() + actionName);
        form.setMethod(FormPanel.METHOD_POST);
        form.setEncoding(FormPanel.ENCODING_URLENCODED);
        topLevelPanel.add(form);
        messageLabel = new Label(messages.pleaseWait());
        topLevelPanel.add(messageLabel);
        topLevelPanel.add(new Button(messages.submit(),
                new ClickListener() {
                    public void onClick(Widget w) {
                        form.submit();
                        // Fields are cleared right after submit is called; this also drops the
                        // hidden id, so a later delete returns without sending anything.
                        clearFields();
                    }
                }
            )
        );
        initWidget(topLevelPanel);
    }

    public void onCompletion(String text) {
        try {
            // Text that parses to something other than an object, such as an array, yields null
            // and is turned into an exception. Parse failures are caught the same way, so the raw
            // response is shown in an error window.
            JSONObject jobj = JSONParser.parse(text).isObject();
            if (jobj == null) throw new Exception("No matching collection data");
            String collection = JSONSupport.getString(jobj, "collectionName", null);
            if (collection == null) throw new Exception("No collection name in response");
            // Collections are compared ignoring case. A different one discards the layout manager
            // so the next populateForm builds a new one, while the same collection keeps it and
            // only clears its contents.
            if (! collection.equalsIgnoreCase(this.currentCollection)) {
                resetForm();
                currentCollection = collection;
            }
            this.messageLabel.setVisible(false);
            populateForm(this.form, collection, jobj);
        }
        catch (Exception e) {
            completionError(e, text);
        }
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    /**
     * Notifies the user of an improper parameter or even a data store exception on the server
     * by showing the error and the response text in a window.
     *
     * @param e
     * @param text
     */
    private void completionError(Exception e, String text) {
        FlowPanel fp = new FlowPanel();
        // delete passes a null exception, so only its message text is shown.
        if (e != null) {
            fp.add(new Label(e.getMessage()));
            fp.add(new HTML("<hr/>"));
        }
        fp.add(new Label(text));
        SimpleWindow error = new SimpleWindow(fp);
        error.setLocation(200, 200);
        error.show();
    }

    public void populate(String id) {
        // Until a response names a collection this sends the "no-collection" placeholder as the
        // collection.
        populate(this.currentCollection, id);
    }

    public void populate(String collectionName, String id) {
        pleaseWait();
        // The URL is the module base, the servlet name and "?" followed by the collection key and
        // name; the values are appended as given.
        StringBuffer url = new StringBuffer(GWT.getModuleBaseURL()).append(SERVLET_NAME).append("?")
            .append(COLLECTION_KEY).append("=").append(collectionName);
        if (id != null) url.append("&").append(ID_KEY).append("=").append(id);
        HTTPRequest.asyncGet(url.toString(), this);
    }

    public void delete() {
        // An id exists only after a populateForm whose data held a nonzero id, and only until
        // clearFields runs.
        String id = hiddenId != null ? hiddenId.getValue() : null;
        if (this.currentCollection == null || id == null) return;
        StringBuffer url = new StringBuffer(GWT.getModuleBaseURL()).append(SERVLET_NAME).append("?")
            .append(COLLECTION_KEY).append("=").append(this.currentCollection).append("&")
            .append(ID_KEY).append("=").append(id).append("&")
            .append(DELETE_KEY).append("=").append("true");
        HTTPRequest.asyncGet(url.toString(), new ResponseTextHandler() {
            public void onCompletion(String text) {
                try {
                    JSONObject jo = JSONSupport.parseObject(text);
                    // A reply that is not an object, or has no message, changes nothing on screen.
                    if (jo != null) {
                        String message = JSONSupport.getString(jo, "message", null);
                        if (message != null) {
                            boolean error = false;
                            try {
                                // A missing or unreadable error property counts as success.
                                error = JSONSupport.getBoolean(jo, "error");
                            }
                            catch (Exception e) {
                                // maybe no "error" property on object.
                            }
                            if (error) {
                                completionError(null, message);
                            }
                            else {
                                DynaForm.this.clearFields();
                                messageLabel.setText(message);
                                messageLabel.setVisible(true);
                            }
                        }
                    }
                }
                catch (Exception e) {
                    completionError(e, text);
                }
            }
        });
    }

    protected void populateForm(FormPanel form, String collection, JSONObject jsonObject) {
        clear();
        hiddenId = null;
        JSONObject formData = JSONSupport.getObject(jsonObject, "formObject");
        // A layoutPrecision in the form data overrides the default "form", but it only matters
        // when a new layout manager is created here.
        String layoutType = JSONSupport.getString(formData, "layoutPrecision", this.layout);
        // Without a descriptors entry every data key becomes a text field, as with an empty one.
        JSONArray fieldDescriptors = jsonObject.get("descriptors") != null ? jsonObject.get("descriptors").isArray() : null;
        Vector widgets = buildFormFields(fieldDescriptors, formData);
        if (this.layoutManager == null) {
            // The manager is made once per collection; later replies for the same collection reuse
            // it with whatever layout it was first given.
            this.layoutManager = new LayoutManager(layoutType);
            form.add(this.layoutManager);
        }
        this.layoutManager.doLayout(widgets, fieldDescriptors);
        // The hidden inputs are added after layout, directly to the container, so they travel with
        // the form on submit.
        this.layoutManager.getLayoutContainer().add(new Hidden(COLLECTION_KEY, collection));
        int id = JSONSupport.getInt(formData, "id", 0);
        // An id of 0, or a missing one, means no hidden id, and delete then does nothing.
        if (id != 0) {
            this.layoutManager.getLayoutContainer().add(this.hiddenId = new Hidden("id", String.valueOf(id)));
        }
    }

    private Vector buildFormFields(JSONArray descriptors, JSONObject formData) {
        Vector v = new Vector();
        // Without descriptors each data key except "id" becomes a text field labelled by its key.
        // Values getPropertyValue rejects, such as nested objects or arrays, are skipped without
        // notice.
        if (descriptors == null || descriptors.size() == 0) {
            // No descriptors but data:
            // build text fields for keys.
            Iterator keysIter = formData.keySet().iterator();
            while (keysIter.hasNext()) {
                String key = (String) keysIter.next();
                if (key.equals("id")) continue;
                try {
                    String value = getPropertyValue(formData, key);
                    Widget widget = this.widgetFactory.createWidget("text", key, value);
                    FormField ff = new FormField(widget, key);
                    v.add(ff);
                }
                catch (Exception e) {
                }
            }
            return v;
        }
        int len = descriptors.size();
        for (int i = 0; i < len; i++) {
            JSONObject aDescriptor = descriptors.get(i).isObject();
            String fieldName = JSONSupport.getString(aDescriptor, FIELD_PROPERTY_KEY, null);
            // Descriptors lacking a field name, or naming the id key, produce no field.
            if (fieldName == null || fieldName.equals(ID_KEY)) continue;
            String label = JSONSupport.getString(aDescriptor, "displayLabel", fieldName);
            try {
                String value = getPropertyValue(formData, fieldName);
                Widget widget = this.widgetFactory.parseJSONWidget(aDescriptor, value);
                FormField formWidget = new FormField(widget, label);
                v.add(formWidget);
            }
            catch (Exception e) {
                // A field with no value, or an unsupported type, becomes a message in its place
                // with an empty label.
                v.add(new FormField(new LabelledMessage(messages.noFormDataFor(fieldName)), ""));
            }
        }
        return v;
    }

    /**
     * Turns a scalar JSON value into field text: a string as is, a number through its double (5
     * gives "5.0"), a boolean as "true" or "false" and null as the empty string. Missing keys and
     * other types throw, which the callers catch.
     */
    private String getPropertyValue(JSONObject formData, String propertyName) throws IllegalArgumentException {
        if (formData == null || propertyName == null)
            throw new IllegalArgumentException("Neither form data or key may be null.");
        if (formData.get(propertyName) == null) throw new IllegalArgumentException("No value for field in form data");
        JSONString s = formData.get(propertyName).isString();
        if (s != null) {
            return s.stringValue();
        }
        JSONNumber n = formData.get(propertyName).isNumber();
        if (n != null) {
            return String.valueOf(n.getValue());
        }
        JSONBoolean b = formData.get(propertyName).isBoolean();
        if (b != null) {
            return b.toString();
        }
        JSONNull nl = formData.get(propertyName).isNull();
        if (nl != null) {
            return "";
        }

        throw new IllegalArgumentException("Object data type not supported for form field.");
    }

    public void clearFields() {
        // Before any form has been built there is nothing to clear.
        if (this.layoutManager == null) return;
        this.layoutManager.getLayoutContainer().clearFields();
        // The hidden id is taken out of the container and dropped, so the cleared form no longer
        // submits or deletes it.
        if (hiddenId != null) this.layoutManager.getLayoutContainer().remove(hiddenId);
        hiddenId = null;
    }

    protected void clear() {
        if (this.layoutManager == null) return;
        this.layoutManager.clear();
    }

    protected void resetForm() {
        if (this.layoutManager != null) {
            // Removing the manager from the form panel lets populateForm create and add a fresh
            // one for the new collection.
            form.remove(layoutManager);
            layoutManager = null;
        }
    }

    public void setStyleName(String styleName) {
        this.topLevelPanel.setStyleName(styleName);
    }

    @Override
    public void addStyleName(String styleName) {
        this.topLevelPanel.addStyleName(styleName);
    }

    /**
     * Updates the messages area to display a 'please wait..' message.
     */
    private void pleaseWait() {
        this.messageLabel.setText(messages.pleaseWait());
        this.messageLabel.setVisible(true);
        // An ErrorCaption style, if one was added, is removed so the wait text appears in normal
        // style.
        this.messageLabel.removeStyleName("ErrorCaption");
    }
}
