/*
 * Payload-free event that tells subscribers to reload their server data.
 */
package com.belvotec.gspromotion.util.event;

public class RefreshDataEvent {

    public RefreshDataEvent() {
    }
}
