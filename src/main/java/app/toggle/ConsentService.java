/*
 * Declares the contract for a consent service that lists its service items, starts and stops, and
 * creates or looks up toggle groups.
 */
package app.toggle;

import com.usercentrics.sdk.models.settings.ToggleSettings;

import model.ServiceItem;
import model.ServiceType;

import java.util.List;

public interface ConsentService {


    List<ServiceItem> getServices();

    void start();

    void stop();

    ToggleGroup createToggle(ToggleSettings settings);

    ToggleGroup getToggle(String name, ServiceType type);
}
