/*
 * Builds static tables that map integer ids to Bounds rectangles, then rescales the entries of a
 * private pending table from an 800x480 reference layout to the actual screen size. initFrames
 * must run before getFrame or the public tables are read, because all three tables stay null until
 * then, and each call replaces every table with a new one. The frames and glyphFrames values are
 * fixed and do not depend on the screen size. Pending entries are ScaledBounds objects whose
 * anchors are resolved and whose position, size, margins and size value are rewritten in place.
 */
package com.bridero.speed.achievement;

import android.util.SparseArray;

public final class SpriteLayouts {
    /**
     * Holds the ScaledBounds entries that initFrames rescales in place; it is private and is
     * recreated empty at the start of every initFrames call.
     */
    private static SparseArray pendingFrames = null;
    /**
     * Id-to-Bounds table read through getFrame; being a raw SparseArray, its values come back as
     * Object and must be cast.
     */
    public static SparseArray frames = null;
    /**
     * Separate table whose keys can overlap with frames but map to different rectangles, as key 48
     * does here.
     */
    public static SparseArray glyphFrames = null;

    /**
     * Returns the Bounds stored under id, or null when no entry has that key; before initFrames
     * has run, frames is null and this throws NullPointerException.
     */
    public static Bounds getFrame(int id) {
        return (Bounds) frames.get(id);
    }

    /**
     * The screen dimensions are used only by the scaling loop at the end; the fixed tables are
     * filled the same way for any screen.
     */
    public static void initFrames(int screenWidth, int screenHeight) {
        // Recreating the pending table first means the loop below sees only entries present in
        // this new table, never ones left from an earlier call.
        pendingFrames = new SparseArray();
        frames = new SparseArray();
        // Entries are built through Bounds constructors taking six, three, seven or no arguments,
        // and a later put with the same key would replace the earlier value.
        frames.put(1101, new Bounds(0, 0, 137, 143, 629, 329));
        frames.put(1102, new Bounds(138, 0, 137, 143, 34, 329));
        frames.put(1112, new Bounds(0, 144, 105, 111, 670, 217));
        frames.put(1105, new Bounds(381, 89, 86, 88, 24, 150));
        frames.put(1106, new Bounds(381, 0, 86, 88, 24, 239));
        frames.put(1108, new Bounds(381, 178, 53, 46, 743, 12));
        frames.put(1113, new Bounds(276, 0, 53, 46, 743, 74));
        frames.put(1114, new Bounds(435, 178, 53, 46, 743, 136));
        frames.put(205, new Bounds(128, 3, 80));
        frames.put(206, new Bounds(188, 3, 80));
        frames.put(207, new Bounds(128, 40, 80));
        frames.put(208, new Bounds(188, 40, 80));
        frames.put(202, new Bounds(360, 3, 100));
        frames.put(213, new Bounds(420, 3, 50));
        frames.put(1103, new Bounds(106, 185, 274, 40, 263, 20));
        frames.put(1104, new Bounds(106, 144, 274, 40, 263, 20));
        frames.put(204, new Bounds(590, 3, 80));
        frames.put(210, new Bounds(95, 300, 64));
        frames.put(211, new Bounds(95, 210, 64));
        frames.put(209, new Bounds(755, 300, 64));
        frames.put(212, new Bounds(400, 70, 100));
        frames.put(700, new Bounds(419, 0, 70, 36, 100, 115));
        frames.put(701, new Bounds(408, 158, 35, 36, 0, 0));
        frames.put(702, new Bounds(364, 124, 42, 58, 0, 0));
        frames.put(703, new Bounds(320, 124, 42, 58, 0, 0));
        frames.put(704, new Bounds(276, 124, 42, 58, 0, 0));
        frames.put(705, new Bounds(452, 98, 42, 58, 0, 0));
        frames.put(706, new Bounds(408, 98, 42, 58, 0, 0));
        frames.put(707, new Bounds(364, 64, 42, 58, 0, 0));
        frames.put(708, new Bounds(320, 64, 42, 58, 0, 0));
        frames.put(709, new Bounds(276, 64, 42, 58, 0, 0));
        frames.put(710, new Bounds(463, 38, 42, 58, 0, 0));
        frames.put(711, new Bounds(419, 38, 42, 58, 0, 0));
        frames.put(712, new Bounds(169, 184, 167, 42, 106, 163));
        frames.put(713, new Bounds(0, 134, 167, 42, 106, 163));
        frames.put(714, new Bounds(0, 184, 167, 42, 106, 163));
        frames.put(715, new Bounds(0, 99, 274, 33, 53, 150));
        frames.put(716, new Bounds(0, 64, 274, 33, 53, 184));
        frames.put(214, new Bounds(0, 0, 417, 62, 192, 6));
        frames.put(24230, new Bounds(2, 2, 35, 36, 0, 5, 32));
        frames.put(33719, new Bounds(39, 2, 35, 36, 0, 5, 32));
        frames.put(25968, new Bounds(76, 2, 35, 36, 0, 6, 32));
        frames.put(36187, new Bounds(113, 2, 35, 36, 0, 5, 32));
        frames.put(31186, new Bounds(150, 2, 35, 35, 0, 6, 32));
        frames.put(25490, new Bounds(187, 2, 35, 35, 0, 6, 32));
        frames.put(27760, new Bounds(2, 40, 35, 35, 0, 6, 32));
        frames.put(35745, new Bounds(39, 40, 35, 35, 0, 6, 32));
        frames.put(26631, new Bounds(76, 40, 35, 35, 0, 6, 32));
        frames.put(36895, new Bounds(113, 40, 35, 35, 0, 6, 32));
        frames.put(28120, new Bounds(150, 40, 34, 35, 0, 6, 32));
        frames.put(26102, new Bounds(186, 40, 34, 35, 2, 6, 32));
        frames.put(38388, new Bounds(222, 40, 31, 35, 2, 6, 32));
        frames.put(26377, new Bounds(2, 77, 35, 34, 0, 7, 32));
        frames.put(24471, new Bounds(39, 77, 35, 34, 0, 7, 32));
        frames.put(25163, new Bounds(76, 77, 35, 34, 1, 7, 32));
        frames.put(21069, new Bounds(113, 77, 35, 34, 1, 7, 32));
        frames.put(23436, new Bounds(150, 77, 35, 34, 1, 7, 32));
        frames.put(25104, new Bounds(187, 77, 35, 34, 0, 7, 32));
        frames.put(20498, new Bounds(2, 113, 34, 34, 0, 7, 32));
        frames.put(21517, new Bounds(38, 113, 32, 34, 0, 7, 32));
        frames.put(22280, new Bounds(72, 113, 31, 34, 2, 7, 32));
        frames.put(25152, new Bounds(105, 113, 35, 33, 0, 8, 32));
        frames.put(23545, new Bounds(142, 113, 35, 33, 0, 8, 32));
        frames.put(27604, new Bounds(179, 113, 34, 33, 2, 7, 32));
        frames.put(47, new Bounds(215, 113, 18, 33, -1, 8, 14));
        frames.put(30446, new Bounds(2, 149, 27, 32, 5, 9, 32));
        frames.put(104, new Bounds(31, 149, 18, 30, 3, 7, 20));
        frames.put(107, new Bounds(51, 149, 18, 30, 3, 7, 17));
        frames.put(52, new Bounds(71, 149, 21, 29, 0, 8, 19));
        frames.put(57, new Bounds(94, 149, 20, 29, 2, 8, 19));
        frames.put(55, new Bounds(116, 149, 20, 29, 1, 8, 19));
        frames.put(56, new Bounds(138, 149, 20, 29, 2, 8, 19));
        frames.put(48, new Bounds(160, 149, 20, 29, 1, 8, 19));
        frames.put(54, new Bounds(182, 149, 19, 29, 2, 8, 19));
        frames.put(50, new Bounds(203, 149, 19, 29, 2, 8, 19));
        frames.put(49, new Bounds(224, 149, 18, 29, 3, 8, 19));
        frames.put(51, new Bounds(2, 183, 18, 29, 2, 8, 19));
        frames.put(53, new Bounds(22, 183, 17, 29, 3, 8, 19));
        frames.put(109, new Bounds(41, 183, 29, 22, 3, 15, 30));
        frames.put(120, new Bounds(72, 183, 19, 22, 0, 15, 16));
        frames.put(65306, new Bounds(93, 183, 7, 22, 14, 15, 32));
        frames.put(58, new Bounds(102, 183, 7, 22, 2, 15, 8));
        frames.put(46, new Bounds(111, 183, 7, 7, 2, 30, 8));
        frames.put(32, new Bounds(120, 183, 0, 0, 9, 54, 9));
        frames.put(301, new Bounds());
        frames.put(302, new Bounds(0, 0, 501, 67, 0, 0));
        frames.put(304, new Bounds(250, 10, 100));
        frames.put(401, new Bounds(754, 352, 72, 160, 364, 180));
        frames.put(402, new Bounds(643, 352, 111, 160, 344, 180));
        frames.put(403, new Bounds(531, 352, 112, 160, 344, 180));
        frames.put(400, new Bounds(0, 325, 272, 160, 264, 180));
        frames.put(501, new Bounds(772, 176, 241, 176, 800, 80));
        frames.put(502, new Bounds(531, 176, 241, 176, 800, 80));
        frames.put(503, new Bounds(772, 0, 241, 176, 800, 80));
        frames.put(504, new Bounds(772, 0, 241, 176, 800, 80));
        frames.put(505, new Bounds(531, 0, 241, 176, 800, 80));
        frames.put(601, new Bounds(326, 272, 205, 205, 298, 48));
        frames.put(602, new Bounds(326, 67, 205, 205, 298, 48));
        frames.put(603, new Bounds(0, 67, 326, 129, 237, 86));
        frames.put(604, new Bounds(0, 196, 326, 129, 237, 86));
        // Filled with its own Bounds objects, so changing an entry here does not affect the entry
        // under the same key in frames.
        glyphFrames = new SparseArray();
        glyphFrames.put(48, new Bounds(2, 2, 26, 37, 1, 9, 24));
        glyphFrames.put(56, new Bounds(30, 2, 26, 37, 1, 9, 24));
        glyphFrames.put(54, new Bounds(58, 2, 25, 37, 2, 9, 24));
        glyphFrames.put(57, new Bounds(85, 2, 24, 37, 2, 9, 24));
        glyphFrames.put(51, new Bounds(2, 41, 23, 37, 3, 9, 24));
        glyphFrames.put(52, new Bounds(27, 41, 25, 36, 1, 9, 24));
        glyphFrames.put(50, new Bounds(54, 41, 24, 36, 2, 9, 24));
        glyphFrames.put(55, new Bounds(80, 41, 24, 36, 2, 9, 24));
        glyphFrames.put(53, new Bounds(2, 80, 22, 36, 4, 10, 24));
        glyphFrames.put(49, new Bounds(26, 80, 16, 36, 5, 9, 24));
        glyphFrames.put(58, new Bounds(44, 80, 11, 28, 3, 18, 14));
        glyphFrames.put(46, new Bounds(57, 80, 11, 12, 3, 34, 14));
        glyphFrames.put(32, new Bounds(70, 80, 0, 0, 12, 62, 12));
        // Scale pending layouts from the 800x480 reference resolution to the actual screen size.
        for (int index = 0; index < pendingFrames.size(); index++) {
            // Entries are visited by position and changed in place, so nothing needs to be put
            // back into the table.
            int keyAt = pendingFrames.keyAt(index);
            ScaledBounds scaledBounds = (ScaledBounds) pendingFrames.get(keyAt);
            // The factors depend only on the screen, e.g. 1280x720 gives scaleX 1.6 and scaleY
            // 1.5.
            float scaleX = ((float) screenWidth) / 800.0f;
            float scaleY = ((float) screenHeight) / 480.0f;
            // -9100 aligns to the right/bottom edge, -9101 centers on that axis.
            if (scaledBounds.x == -9100) {
                // Anchors are resolved in reference coordinates using the still unscaled margin
                // and size; e.g. width 100 and rightMargin 20 give x = 800 - 20 - 100 = 680, which
                // is scaled further down.
                scaledBounds.x = (800 - scaledBounds.rightMargin) - scaledBounds.width;
            }
            if (scaledBounds.x == -9101) {
                // Centres on the 800-wide reference; width 100 gives 350, and an odd width 101
                // rounds its half to 51, giving 349.
                scaledBounds.x = 400 - Math.round(((float) scaledBounds.width) * 0.5f);
            }
            if (scaledBounds.y == -9100) {
                // Same rule on the vertical axis against the 480 reference height, using the
                // unscaled bottomMargin.
                scaledBounds.y = (480 - scaledBounds.bottomMargin) - scaledBounds.height;
            }
            if (scaledBounds.y == -9101) {
                scaledBounds.y = 240 - Math.round(((float) scaledBounds.height) * 0.5f);
            }
            // With keepAspect both sides use the smaller factor, so at 1280x720 a 100x40 box
            // becomes 150x60 rather than 160x60.
            if (scaledBounds.keepAspect) {
                scaledBounds.width = Math.round(((float) scaledBounds.width) * Math.min(scaleX, scaleY));
                scaledBounds.height = Math.round(((float) scaledBounds.height) * Math.min(scaleX, scaleY));
            } else {
                scaledBounds.width = Math.round(((float) scaledBounds.width) * scaleX);
                scaledBounds.height = Math.round(((float) scaledBounds.height) * scaleY);
            }
            // The position is scaled only after any anchor value has been replaced, so 680 becomes
            // 1088 at scaleX 1.6.
            scaledBounds.x = Math.round(((float) scaledBounds.x) * scaleX);
            // Margins are scaled after the anchor step has already consumed their reference
            // values, each by its own axis factor.
            scaledBounds.rightMargin = Math.round(((float) scaledBounds.rightMargin) * scaleX);
            scaledBounds.y = Math.round(((float) scaledBounds.y) * scaleY);
            scaledBounds.bottomMargin = Math.round(((float) scaledBounds.bottomMargin) * scaleY);
            // Picks the smaller of the two factors, so at 1280x720 a size of 20 becomes 30; when
            // the factors are equal, scaleY is used.
            if (scaleY <= scaleX) {
                scaledBounds.size = Math.round(((float) scaledBounds.size) * scaleY);
            } else {
                scaledBounds.size = Math.round(scaleX * ((float) scaledBounds.size));
            }
        }
    }
}
