package tracing;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import v5.g_2;

public class TracingComponentRegistrar implements g_2 {
  @Override
  public List<v5.b_2<?>> b(ComponentRegistrar componentRegistrar) {
    ArrayList<v5.b_2<?>> result = new ArrayList<>();
    for (v5.b_2<?> component : componentRegistrar.getComponents()) {
      String name = component.a;
      // Components with a null name are added unchanged.
      if (name != null) {
        TracedComponentFactory traceFactory = new TracedComponentFactory(name, component);
        // All fields are copied except f, whose place takes the tracing factory delegating to it.
        component =
            new v5.b_2<>(
                component.a,
                component.b,
                component.c,
                component.d,
                component.e,
                traceFactory,
                component.g);
      }
      result.add(component);
    }
    return result;
  }
}
