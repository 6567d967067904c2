package com.contrarywind.wheelview;

/**
 * View id constants. The values must match the resource table entries.
 */
public final class R$id {
    public static final int center = 2131296564;
    public static final int left = 2131297706;
    public static final int right = 2131298297;

    private R$id() {
    }
}
