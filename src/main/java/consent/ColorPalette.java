/*
 * Maps palette view ids to color ints and back through one fixed table of 96 pairs. Both lookups
 * scan the whole table in array order, so the first matching pair wins. Either one returns -1 when
 * nothing matches.
 */
package consent;

import kr.teltevex.flash.R;

public abstract class ColorPalette {
    /**
     * Each inner array is {view id, color int}. The ids run in 8 groups of 12 by name prefix
     * (pallet_11 to pallet_1c, then pallet_21 and on). Their array order decides which pair a
     * lookup finds first.
     */
    private static int[][] PALETTE = {new int[]{R.id.pallet_11, -1}, new int[]{R.id.pallet_12, -592138}, new int[]{R.id.pallet_13, -1381654}, new int[]{R.id.pallet_14, -2763307}, new int[]{R.id.pallet_15, -4342339}, new int[]{R.id.pallet_16, -5855578}, new int[]{R.id.pallet_17, -7566196}, new int[]{R.id.pallet_18, -9145228}, new int[]{R.id.pallet_19, -10658467}, new int[]{R.id.pallet_1a, -11776948}, new int[]{R.id.pallet_1b, -13290187}, new int[]{R.id.pallet_1c, -14606047}, new int[]{R.id.pallet_21, -65536}, new int[]{R.id.pallet_22, -41472}, new int[]{R.id.pallet_23, -17664}, new int[]{R.id.pallet_24, -7168}, new int[]{R.id.pallet_25, -5508608}, new int[]{R.id.pallet_26, -14820586}, new int[]{R.id.pallet_27, -16721665}, new int[]{R.id.pallet_28, -16755457}, new int[]{R.id.pallet_29, -16711425}, new int[]{R.id.pallet_2a, -10551041}, new int[]{R.id.pallet_2b, -65315}, new int[]{R.id.pallet_2c, -65409}, new int[]{R.id.pallet_31, -10024}, new int[]{R.id.pallet_32, -335660}, new int[]{R.id.pallet_33, -332603}, new int[]{R.id.pallet_34, -330560}, new int[]{R.id.pallet_35, -1771590}, new int[]{R.id.pallet_36, -3212343}, new int[]{R.id.pallet_37, -2820870}, new int[]{R.id.pallet_38, -2497025}, new int[]{R.id.pallet_39, -2434561}, new int[]{R.id.pallet_3a, -1517057}, new int[]{R.id.pallet_3b, -9734}, new int[]{R.id.pallet_3c, -9748}, new int[]{R.id.pallet_41, -22617}, new int[]{R.id.pallet_42, -15970}, new int[]{R.id.pallet_43, -8052}, new int[]{R.id.pallet_44, -332419}, new int[]{R.id.pallet_45, -3214727}, new int[]{R.id.pallet_46, -4722511}, new int[]{R.id.pallet_47, -5051404}, new int[]{R.id.pallet_48, -5059329}, new int[]{R.id.pallet_49, -4869377}, new int[]{R.id.pallet_4a, -3034369}, new int[]{R.id.pallet_4b, -19723}, new int[]{R.id.pallet_4c, -19751}, new int[]{R.id.pallet_51, -958625}, new int[]{R.id.pallet_52, -879007}, new int[]{R.id.pallet_53, -865439}, new int[]{R.id.pallet_54, -1714084}, new int[]{R.id.pallet_55, -4397732}, new int[]{R.id.pallet_56, -7936641}, new int[]{R.id.pallet_57, -10694171}, new int[]{R.id.pallet_58, -9987585}, new int[]{R.id.pallet_59, -9738497}, new int[]{R.id.pallet_5a, -5937409}, new int[]{R.id.pallet_5b, -826916}, new int[]{R.id.pallet_5c, -826970}, new int[]{R.id.pallet_61, -3392195}, new int[]{R.id.pallet_62, -3378627}, new int[]{R.id.pallet_63, -3365315}, new int[]{R.id.pallet_64, -3885253}, new int[]{R.id.pallet_65, -6305476}, new int[]{R.id.pallet_66, -12072898}, new int[]{R.id.pallet_67, -12732468}, new int[]{R.id.pallet_68, -12356391}, new int[]{R.id.pallet_69, -12172839}, new int[]{R.id.pallet_6a, -8371751}, new int[]{R.id.pallet_6b, -2539067}, new int[]{R.id.pallet_6c, -2539124}, new int[]{R.id.pallet_71, -6815744}, new int[]{R.id.pallet_72, -6735872}, new int[]{R.id.pallet_73, -6721536}, new int[]{R.id.pallet_74, -6714880}, new int[]{R.id.pallet_75, -9725696}, new int[]{R.id.pallet_76, -13656793}, new int[]{R.id.pallet_77, -16743783}, new int[]{R.id.pallet_78, -16764007}, new int[]{R.id.pallet_79, -16449383}, new int[]{R.id.pallet_7a, -12648295}, new int[]{R.id.pallet_7b, -6750075}, new int[]{R.id.pallet_7c, -6750132}, new int[]{R.id.pallet_81, -10027008}, new int[]{R.id.pallet_82, -10083072}, new int[]{R.id.pallet_83, -10073344}, new int[]{R.id.pallet_84, -10068992}, new int[]{R.id.pallet_85, -12098048}, new int[]{R.id.pallet_86, -14519268}, new int[]{R.id.pallet_87, -16754842}, new int[]{R.id.pallet_88, -16768410}, new int[]{R.id.pallet_89, -16580506}, new int[]{R.id.pallet_8a, -14024602}, new int[]{R.id.pallet_8b, -10092456}, new int[]{R.id.pallet_8c, -10092493}};

    /**
     * Returns the color stored beside selectedId. -1 comes back on a miss, which is also the color
     * stored for pallet_11, so the two cases give the same result.
     */
    public static int colorForId(int selectedId) {
        for (int i = 0; i < 12; i++) {
            for (int j = 0; j < 8; j++) {
                // The 12-by-8 loops only produce the flat indexes 0 to 95 in order. For example,
                // i=1 and j=3 give 11, the pallet_1c entry, so the split doesn't follow the 8 name
                // groups.
                int[] pair = PALETTE[(i * 8) + j];
                if (pair[0] == selectedId) {
                    return pair[1];
                }
            }
        }
        // Reached only after all 96 pairs are checked without a match.
        return -1;
    }

    /**
     * Reverse of colorForId. For example, idForColor(-1) returns R.id.pallet_11 because that pair
     * is scanned first.
     */
    public static int idForColor(int color) {
        for (int i = 0; i < 12; i++) {
            for (int j = 0; j < 8; j++) {
                int[] pair = PALETTE[(i * 8) + j];
                if (pair[1] == color) {
                    return pair[0];
                }
            }
        }
        // -1 is returned on a miss, the same value that colorForId uses for a miss.
        return -1;
    }
}
