/*
 * Supplies option lists for form widgets, both as a GWT RPC method and as a plain HTTP GET that
 * returns JSON. doGet reads the options and field property parameters, calls getOptions and writes
 * the JSONized OptionsResult. getOptions fetches the widgetFactorySupport bean on first use and
 * wraps its list for the key.
 */
package com.elrovex.components.server.dynaform;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;
import com.elrovex.components.client.Option;
import com.elrovex.components.client.OptionsResult;
import com.elrovex.components.client.dynaform.DynaFormConstants;
import com.elrovex.components.client.dynaform.WidgetFactoryService;
import com.elrovex.components.server.dynaform.layout.WidgetFactorySupport;
import com.elrovex.util.json.JSONizer;
import com.elrovex.util.spring.BeanFactory;

import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

public class WidgetFactoryServlet
  extends RemoteServiceServlet 
  implements WidgetFactoryService
{
  private WidgetFactorySupport factorySupport;

  @Override
  protected void doGet( HttpServletRequest request,
                        HttpServletResponse response)
          throws ServletException
  {
    final String optionsKey = request.getParameter(DynaFormConstants.OPTIONS_KEY);
    // Requests without the options parameter get an empty response; only its presence matters, not
    // its value.
    if( optionsKey == null ) {
      return;
    }

    // May be null, and is passed on as the key as it is.
    final String propertyKey = request.getParameter(DynaFormConstants.FIELD_PROPERTY_KEY);

    OptionsResult options = getOptions(propertyKey);
    try {
        JSONObject jobj = JSONizer.jsonize(options);
        response.getWriter().print(jobj.toString());
        response.getWriter().flush();
    } catch (Exception e) {
        throw new ServletException("Unable to jsonize options");
    }
  }

  /**
   * synchronized so the lazy bean lookup runs once even when requests overlap; it also serializes
   * every options lookup.
   */
  public synchronized OptionsResult getOptions(final String key)
  {
    if( factorySupport == null ) {
      factorySupport = (WidgetFactorySupport)
        BeanFactory.getBean("widgetFactorySupport");
    }

    final List<Option> olist = factorySupport.getOptions(key);

    // Copies the list into a new Option array sized to the list, keyed by the same key that was
    // asked for.
    return new OptionsResult(key, olist.toArray(new Option[0]));
  }
}
