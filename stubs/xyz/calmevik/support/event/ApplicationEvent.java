// Stand-in for the support library's ApplicationEvent: the base of the module's events.
package xyz.calmevik.support.event;

public abstract class ApplicationEvent {
}
