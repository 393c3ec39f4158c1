package com.hanks.htextview.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the characters an old and a new text share, and where a kept character moves.
 */
public class CharacterUtils {

    /**
     * Pairs each old character with the first unpaired equal character of the new text.
     */
    public static List<CharacterDiffResult> diff(CharSequence oldText, CharSequence newText) {
        List<CharacterDiffResult> diffs = new ArrayList<>();
        boolean[] used = new boolean[newText.length()];
        for (int i = 0; i < oldText.length(); i++) {
            for (int j = 0; j < newText.length(); j++) {
                if (!used[j] && oldText.charAt(i) == newText.charAt(j)) {
                    used[j] = true;
                    diffs.add(new CharacterDiffResult(i, j));
                    break;
                }
            }
        }
        return diffs;
    }

    /**
     * The new index of old character oldIndex, or -1 when it is removed.
     */
    public static int findNewPosition(int oldIndex, List<CharacterDiffResult> diffs) {
        for (CharacterDiffResult diff : diffs) {
            if (diff.fromIndex == oldIndex) {
                return diff.moveIndex;
            }
        }
        return -1;
    }

    /**
     * Whether new character newIndex is an old one moved there (drawn from the old text).
     */
    public static boolean isMoved(int newIndex, List<CharacterDiffResult> diffs) {
        for (CharacterDiffResult diff : diffs) {
            if (diff.moveIndex == newIndex) {
                return true;
            }
        }
        return false;
    }

    /**
     * The x of a character moving from old index from to new index move, progress (0..1) of the
     * way from its old slot to its new one.
     */
    public static float getMoveOffset(int from, int move, float progress, float startX, float oldStartX,
                                      float[] gaps, float[] oldGaps) {
        float dest = startX;
        for (int i = 0; i < move; i++) {
            dest += gaps[i];
        }
        float source = oldStartX;
        for (int i = 0; i < from; i++) {
            source += oldGaps[i];
        }
        return source + (dest - source) * progress;
    }
}
