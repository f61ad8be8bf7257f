/*
 * Enum of two channel kinds; toString returns each constant's lowercase label, not its name.
 */
package cn.melbenex.sdk.crypto;

public enum ChannelType {

    RA("ra"),
    GZ_RA("gz_ra");

    private final String label;

    /**
     * Looks up by constant name such as "GZ_RA", not by label; an unknown name throws
     * IllegalArgumentException.
     */
    public static ChannelType fromName(String name) {
        return Enum.valueOf(ChannelType.class, name);
    }

    public static ChannelType[] copyValues() {
        return values().clone();
    }

    ChannelType(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
