/*
 * Wraps an OHSRequested event in an OHSRequestedPayload, with this bean as the source, and
 * publishes it through the Spring application context, where listeners for that payload type
 * receive it.
 */
package xyz.calmevik.ohs.event;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

import xyz.calmevik.ohs.interceptor.OHSRequested;

@Component(value = "applicationEventPublisherOfOhsSupport")
public class ApplicationEventPublisher {

    private final ApplicationContext applicationContext;

    @Autowired
    public ApplicationEventPublisher(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    @Async
    public void publishOhsRequested(OHSRequested event) {
        applicationContext.publishEvent(new OHSRequestedPayload(event, this));
    }
}
