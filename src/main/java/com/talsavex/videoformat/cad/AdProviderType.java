package com.talsavex.videoformat.cad;

/**
 * Ad providers; the type string names a provider in ratio maps and settings.
 */
public enum AdProviderType {
    CSJ("csj"),
    GDT("gdt");

    private final String type;

    AdProviderType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
