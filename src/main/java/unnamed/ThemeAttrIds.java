/*
 * Holds static int arrays of attribute ids, one array per group, in an abstract class with no
 * other members, so it serves only as a namespace. Every array is in ascending order. Many values
 * recur across groups, so changing a value in one array leaves its copies in the other arrays
 * untouched. Callers that reach entries by position would see later entries shift if a value were
 * inserted or removed.
 */
package unnamed;

public abstract class ThemeAttrIds {
    public static final int[] colorAttrIds = new int[]{16843039, 16843040, 16843840, 2130968662, 2130968688, 2130968691, 2130968692, 2130968693, 2130968694, 2130968695, 2130968696, 2130968697, 2130968699, 2130968700, 2130968701, 2130968702, 2130969182, 2130969423, 2130969424, 2130969425, 2130969597, 2130969599, 2130969600, 2130969604, 2130969701, 2130969712, 2130969724};

    public static final int[] sliderAttrIds = new int[]{2130968752, 2130968753, 2130968754, 2130968755, 2130968756, 2130968757, 2130968758, 2130968759, 2130968760, 2130968761, 2130968762};

    public static final int[] chipAttrIds = new int[]{2130968689, 2130968690};

    /**
     * Holds the same single value as the first entry of chipAttrIds.
     */
    public static final int[] singleChipAttrIds = new int[]{2130968689};

    public static final int[] spinnerAttrIds = new int[]{2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158, 2130969159, 2130969160, 2130969161};

    public static final int[] switchAttrIds = new int[]{16843296, 16843916, 2130969028, 2130969749, 2130969750, 2130969751, 2130969752};

    public static final int[] textAttrIds = new int[]{16842964, 16843014, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968662, 2130968663, 2130968956, 2130969036, 2130969225, 2130969227, 2130969229, 2130969230, 2130969232, 2130969233, 2130969588, 2130969672, 2130969691, 2130969692, 2130969693, 2130969694, 2130969701, 2130969712, 2130969799, 2130969800, 2130969988};

    public static final int[] buttonAttrIds = new int[]{16843237, 2130968747, 2130968772, 2130968774, 2130968775, 2130968776, 2130968777, 2130969672, 2130969701, 2130969712, 2130969788, 2130969799, 2130969800};

    public static final int[] cardAttrIds = new int[]{16843015, 2130968732, 2130968734, 2130968736, 2130968737, 2130968742, 2130968763, 2130968779, 2130969055, 2130969062, 2130969672, 2130970042};

    /**
     * All three values also appear in cardAttrIds.
     */
    public static final int[] listAttrIds = new int[]{2130968742, 2130969672, 2130970042};

    /**
     * Both values also appear in colorAttrIds, textAttrIds, buttonAttrIds and menuAttrIds.
     */
    public static final int[] badgeAttrIds = new int[]{2130969701, 2130969712};

    public static final int[] tabAttrIds = new int[]{2130968983, 2130969798};

    public static final int[] progressAttrIds = new int[]{16843958, 16844144, 16844159, 2130969173, 2130969386};

    public static final int[] toggleAttrIds = new int[]{16842804, 16844159, 2130969386};

    public static final int[] dividerAttrIds = new int[]{2130968698};

    public static final int[] rangeAttrIds = new int[]{2130968951, 2130968952, 2130968953, 2130968954, 2130968955, 2130968957, 2130968958, 2130968959, 2130968960, 2130968961};

    /**
     * The first five values also appear in colorAttrIds, in the same relative order.
     */
    public static final int[] menuAttrIds = new int[]{16843039, 16843040, 16843840, 2130968662, 2130968691, 2130968950, 2130969701, 2130969712};

    /**
     * Shares its first value with toggleAttrIds.
     */
    public static final int[] dialogAttrIds = new int[]{16842804, 2130969052, 2130969053};
}
