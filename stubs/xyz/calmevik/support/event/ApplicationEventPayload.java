// Stand-in for the support library's ApplicationEventPayload: a Spring event that carries one event.
package xyz.calmevik.support.event;

public class ApplicationEventPayload<T extends ApplicationEvent> extends org.springframework.context.ApplicationEvent {

    private final T event;

    public ApplicationEventPayload(T event, Object source) {
        super(source);
        this.event = event;
    }

    public T getEvent() {
        return event;
    }
}
