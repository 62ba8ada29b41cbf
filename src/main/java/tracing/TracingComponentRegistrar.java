/*
 * Processes a Firebase component registrar so that each named component's creation is traced.
 * Named components get a TracedComponentFactory wrapping the original, unnamed ones pass through
 * unchanged, and the result keeps the registrar's order.
 */
package tracing;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrarProcessor;

public class TracingComponentRegistrar implements ComponentRegistrarProcessor {
  @Override
  public List<Component<?>> processRegistrar(ComponentRegistrar componentRegistrar) {
    ArrayList<Component<?>> result = new ArrayList<>();
    for (Component<?> component : componentRegistrar.getComponents()) {
      String name = component.getName();
      // Unnamed components have no section name, so they are left untraced.
      if (name != null) {
        TracedComponentFactory traceFactory = new TracedComponentFactory(name, component);
        // The traced factory holds the original component, so it calls the original factory rather
        // than itself.
        component =
            component.withFactory(traceFactory);
      }
      result.add(component);
    }
    return result;
  }
}
