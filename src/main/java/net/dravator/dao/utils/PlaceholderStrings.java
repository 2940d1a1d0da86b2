package net.dravator.dao.utils;

import org.jetbrains.annotations.NotNull;

/**
 * Singleton: the private constructor leaves INSTANCE as the only object. Every getter returns a
 * non-null String.
 */
public final class PlaceholderStrings {
    @NotNull
    public static final PlaceholderStrings INSTANCE = new PlaceholderStrings();

    private PlaceholderStrings() {
    }

    @NotNull
    public final String getFifthValue() {
        return "";
    }

    @NotNull
    public final String getFourthValue() {
        return "";
    }

    @NotNull
    public final String getThirdValue() {
        return "";
    }

    @NotNull
    public final String getSecondValue() {
        return "";
    }

    @NotNull
    public final String getFirstValue() {
        return "";
    }

    @NotNull
    public final String getSixthValue() {
        return "";
    }
}
