/*
 * Carries the outcome of a login attempt as a single immutable flag.
 */
package com.belvotec.gspromotion.util.event;

public class LoginEvent {

    public final boolean isSuccess;

    public LoginEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
