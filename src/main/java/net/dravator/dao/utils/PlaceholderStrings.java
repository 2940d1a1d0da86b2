/*
 * Supplies location and address fields through a singleton whose getters each return a fixed empty
 * string. They are marked NotNull so Kotlin callers see non-null types, and the private
 * constructor keeps INSTANCE the only object.
 */
package net.dravator.dao.utils;

import org.jetbrains.annotations.NotNull;

public final class PlaceholderStrings {
    @NotNull
    public static final PlaceholderStrings INSTANCE = new PlaceholderStrings();

    private PlaceholderStrings() {
    }

    @NotNull
    public final String getCountry() {
        return "";
    }

    @NotNull
    public final String getCity() {
        return "";
    }

    @NotNull
    public final String getProvince() {
        return "";
    }

    @NotNull
    public final String getLatitude() {
        return "";
    }

    @NotNull
    public final String getLongitude() {
        return "";
    }

    @NotNull
    public final String getAddress() {
        return "";
    }
}
