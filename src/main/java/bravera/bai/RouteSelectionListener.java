/*
 * Callback that receives the currently selected routes as a plain object array.
 */
package bravera.bai;

public interface RouteSelectionListener
{
void routesSelected(Object[] routes);
}
