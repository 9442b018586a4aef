package com.zennolio.gamesdk.utils.permissions.bean;

/** Permissions granted in a settings screen instead of a dialog; the SDK asks for none of them. */
public enum Special {
}
