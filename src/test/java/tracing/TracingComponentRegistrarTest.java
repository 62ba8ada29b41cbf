/*
 * Checks the tracing registrar used as a component processor. A named component must come back
 * with a factory that runs inside a trace section carrying the component's name. An unnamed one
 * must pass through unchanged. Robolectric's ShadowTrace records the sections that are open, and
 * the test's factory copies them at creation time.
 */
package tracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRuntime;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTrace;

@RunWith(RobolectricTestRunner.class)
public class TracingComponentRegistrarTest {

    /**
     * Holds the trace sections that were open while its factory ran.
     */
    static final class Named {
        final List<String> sections;

        Named(List<String> sections) {
            this.sections = sections;
        }
    }

    @Test
    public void namedComponentIsCreatedByItsFactoryInsideATraceSectionOfItsName() {
        Component<Named> named = Component.builder(Named.class).name("named-component")
                .factory(container -> new Named(new ArrayList<>(ShadowTrace.getCurrentSections()))).build();
        Component<String> unnamed = Component.of("value", String.class);
        ComponentRegistrar registrar = () -> List.of(named, unnamed);

        List<Component<?>> processed = new TracingComponentRegistrar().processRegistrar(registrar);
        // assertSame requires the unnamed component to be passed on as the very same object, in
        // its own place.
        assertSame(unnamed, processed.get(1));

        // Runnable::run runs any background work on the calling thread. With the registrar set as
        // processor, the runtime creates components from what it returns.
        ComponentRuntime runtime = ComponentRuntime.builder(Runnable::run)
                .addComponentRegistrar(registrar).setProcessor(new TracingComponentRegistrar()).build();
        assertEquals(List.of("named-component"), runtime.get(Named.class).sections);
        assertEquals("value", runtime.get(String.class));
        // By the time get returns, the section opened for the factory is closed again.
        assertEquals(0, ShadowTrace.getCurrentSections().size());
    }
}
