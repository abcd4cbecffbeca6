/*
 * A Vector of Route objects that also relays selection events. routesSelected passes the selected
 * array to every registered RouteSelectionListener, in registration order.
 */
package bravera.bai;

import java.util.Vector;

public class RouteList
    extends Vector
{
protected Vector routeSelectionListeners;

public
RouteList()
{
    super();
    routeSelectionListeners = new Vector();
}

public Route
routeAt(int i)
{
    // Throws ClassCastException if the element at i is not a Route.
    return (Route)super.elementAt(i);
}

public void
addRouteSelectionListener(RouteSelectionListener d)
{
    routeSelectionListeners.add(d);
}

public void
removeRouteSelectionListener(RouteSelectionListener d)
{
    routeSelectionListeners.remove(d);
}

protected void
fireRouteSelection(Object[] ds)
{
    for(int i = 0;i<routeSelectionListeners.size();i++)
        {
            ((RouteSelectionListener)routeSelectionListeners.elementAt(i)).routesSelected(ds);
        }
}

public void
routesSelected(Object[] ds)
{
    fireRouteSelection(ds);
}

}
