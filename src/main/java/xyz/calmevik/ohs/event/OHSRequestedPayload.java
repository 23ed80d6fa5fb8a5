/*
 * Carries an OHSRequested event together with its publishing source as a typed payload for
 * application-context listeners.
 */
package xyz.calmevik.ohs.event;

import xyz.calmevik.ohs.interceptor.OHSRequested;
import xyz.calmevik.support.event.ApplicationEventPayload;

public class OHSRequestedPayload extends ApplicationEventPayload<OHSRequested> {

    public OHSRequestedPayload(OHSRequested event, Object source) {
        super(event, source);
    }
}
