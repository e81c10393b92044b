package ru.selletix.internal;

public final class R {
    private R() {}
}
