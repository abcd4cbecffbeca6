/*
 * Lists routes and shows the first selected one in a RouteView, forwarding each finished selection
 * to the RouteList being shown. Its options save and restore only the view's name, as a NAME
 * attribute on a ROUTE_LIST_VIEW element.
 */
package bravera.bai;

import java.util.Vector;

import javax.swing.event.ListSelectionEvent;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import bravera.ListView;

public class RouteListView
    extends ListView
{
public
RouteListView(String name)
{
    super(name,"-",new RouteView());
    initialize();
}

public
RouteListView(Element options)
{
    super("","-",null);
    initialize();
    setOptions(options);
}

protected void
initialize()
{
    menu.getComponent(0).setEnabled(false);
    menu.getComponent(1).setEnabled(false);
    menu.getComponent(2).setEnabled(false);
    menu.getComponent(3).setEnabled(false);
    model.setEditable(false);
    setDataView(new RouteView());
    setDividerLocation(0.25);
}

public void
setList(Vector v)
{
    super.setList(v);
}

public void
setOptions(Element options)
{
    setName(options.getAttribute("NAME"));
}

public Element
getOptions(Document d)
{
    Element root = d.createElement("ROUTE_LIST_VIEW");

    root.setAttribute("NAME",viewName);
    return root;
}

protected void
refreshDataView(Route route)
{
    if( route != null )
        ((RouteView)dataView).setRoute(route);
}

public void
valueChanged(ListSelectionEvent lse)
{
    // Adjusting events are skipped so that only the settled selection is handled. The list must be
    // a RouteList, and the selection is forwarded even when it is empty.
    if( lse.getValueIsAdjusting() )
        return;

    Object[] routes = getSelectedValues();
    if( (routes != null) && (routes.length != 0) )
        {
            refreshDataView((Route)routes[0]);
        }
    ((RouteList)getList()).routesSelected(routes);
}

public Object
drag()
{
    return null;
}

public void
drop(Object data)
{}
}
