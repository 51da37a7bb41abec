/*
 * HTTP servlet that serves and stores records of named data collections for dynamically built
 * forms. init loads the Hibernate config and fetches the CollectionFactory bean from BeanFactory.
 * doGet looks up a DataCollection by the collection parameter and either deletes the record with
 * the given id or returns that record and its descriptors as JSON. doPost builds a new collection
 * member from the posted parameters and stores it. Replies and failures in doGet are written as
 * small JSON objects with a message and, for failures, an error flag.
 */
package com.elrovex.components.server.dynaform;

import com.elrovex.components.client.dynaform.DynaFormConstants;
import com.elrovex.components.server.collections.CollectionFactory;
import com.elrovex.components.server.collections.CollectionMember;
import com.elrovex.components.server.collections.DataCollection;
import com.elrovex.util.Marshaller;
import com.elrovex.util.hibernate.HibernateUtil;
import com.elrovex.util.spring.BeanFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONWriter;

public class FormHandler extends HttpServlet implements DynaFormConstants {
  
  private CollectionFactory collectionFactory;
  
  public void init( ServletConfig config ) throws ServletException {
    // load the hibernate config
    HibernateUtil.getConfiguration().addResource(
            "hibernate.cfg.xml", this.getClass().getClassLoader());
    
    // Failing here keeps the servlet out of service, since every request needs the factory.
    collectionFactory = (CollectionFactory)BeanFactory.getBean("collectionFactory");
    if( collectionFactory == null ) {
      throw new ServletException("No CollectionFactory");
    }
    // super.init runs last, so the servlet config is set only after the factory lookup succeeds.
    super.init(config);
  }

  protected void doGet( HttpServletRequest req, HttpServletResponse resp )
          throws ServletException {
    try {
      String collectionName = req.getParameter(COLLECTION_KEY);

      String id = req.getParameter(ID_KEY);
      // Only the collection is required; id may be null and is passed on as it is.
      if( collectionName == null ) {
        resp.sendError(HttpServletResponse.SC_BAD_REQUEST,
                "Required param missing");
      } else {
        DataCollection dc = collectionFactory.getInstance(collectionName);
        if( dc != null ) {
          // delete mode?
          if( req.getParameter(DELETE_KEY) != null ) {
            // yes, do delete
            if( dc.delete(id)) {
              new JSONWriter(resp.getWriter())
                      .object()
                      .key("message")
                      .value("Record deleted successfully")
                      .endObject();
            } else {
              new JSONWriter(resp.getWriter())
                      .object()
                      .key("error")
                      .value(true)
                      .key("message")
                      .value("Record delete failed")
                      .endObject();
            }
          } else {
            FormData fd = createFormData(collectionName, dc, id);
            resp.getWriter().print(fd.jsonize().toString());
          }
        } else {
          new JSONWriter(resp.getWriter())
                  .object()
                  .key("error").value(true)
                  .key("message")
                  .value("No DataCollection: "+collectionName)
                  .endObject();
        }
        // One flush covers all three branches; the missing-parameter branch uses sendError
        // instead.
        resp.getWriter().flush();
      }
      // IOException is caught first so write failures get their own message; any other exception,
      // such as a failing jsonize, is wrapped as a construction error.
      return;
    } catch( IOException ioe ) {
      // reported as an internal server error
      throw new ServletException("Error writing response",ioe);
    } catch( Exception e ) {
        throw new ServletException("Error constructing form data",e);
    }
  }
  
  protected FormData createFormData( String collectionName,
          DataCollection dataCollection, String id ) {
    // If findById returns null, FormData's constructor throws IllegalArgumentException, which
    // doGet reports as "Error constructing form data".
    Object formObj = dataCollection.findById(id);
    DataCollection descriptorCollection =
            collectionFactory.getInstance("Descriptors");
    // Filters descriptors by this collection name and client "default", the same criteria
    // DescriptorFinder uses, but through the "Descriptors" collection.
    HashMap map = new HashMap();
    map.put("collection",collectionName);
    map.put("client","default");
    List descriptors = descriptorCollection.findByProperties(map);
    
    return new FormData(collectionName,formObj,descriptors);
  }

  protected void doPost( HttpServletRequest req, HttpServletResponse resp )
          throws ServletException {
    try {
      // construct a POJO from the http parameters sent in the post
      String collection = req.getParameter(COLLECTION_KEY);
      
      // A null from getInstance makes dc.put throw, which the catch turns into a ServletException;
      // nothing is written to the response on success.
      DataCollection dc = collectionFactory.getInstance(collection);
      // createInstance gives an empty instance that Marshaller fills from the request parameter
      // map; the cast requires the result to be a CollectionMember.
      dc.put( (CollectionMember)
        Marshaller.marshal(dc.createInstance(), req.getParameterMap()));

    } catch( Exception e ) {
      throw new ServletException(e );
    }
  }
}
