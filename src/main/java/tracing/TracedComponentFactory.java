/*
 * Component factory that runs a wrapped Firebase component's own factory inside an Android trace
 * section named after it. The finally block closes the section even when the factory throws,
 * keeping begin and end calls paired on the thread.
 */
package tracing;

import android.os.Trace;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

public final class TracedComponentFactory implements ComponentFactory {

  public final String name;
  public final Component<?> component;

  public TracedComponentFactory(String name, Component<?> component) {
    this.name = name;
    this.component = component;
  }

  @Override
  public Object create(ComponentContainer container) {
    try {
      Trace.beginSection(name);
      return component.getFactory().create(container);
    } finally {
      Trace.endSection();
    }
  }
}
