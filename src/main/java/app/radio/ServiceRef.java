/*
 * Holds a fixed reference to one RadioServiceBase, set at construction.
 */
package app.radio;

public class ServiceRef
{
    final RadioServiceBase service;

    public ServiceRef(RadioServiceBase service)
    {
        this.service = service;
    }
}
