package com.zennolio.mobile.eventbus;

/** Posted when the password was changed. */
public class ChangePasswordEvent {
}
