/*
 * A toggle that can also bind and unbind member toggles.
 */
package app.toggle;

public interface ToggleGroup extends Toggle {

    void bind(Toggle toggle);

    void unbind(Toggle toggle);

}
