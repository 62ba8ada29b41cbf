package tracing;

import android.os.Trace;

import v5.d_2;
import v5.f_2;

/**
 * Wraps a component's factory so each creation shows up as a named trace section.
 */
public final class TracedComponentFactory implements f_2 {

  public final String name;
  public final v5.b_2<?> component;

  public TracedComponentFactory(String name, v5.b_2<?> component) {
    this.name = name;
    this.component = component;
  }

  @Override
  public Object a(d_2 container) {
    try {
      Trace.beginSection(name);
      // The finally block ends the section even when the wrapped factory throws.
      return component.f.a(container);
    } finally {
      Trace.endSection();
    }
  }
}
