package com.hanks.htextview.util;

/**
 * A character kept across a text change: its index in the old text and in the new one.
 */
public class CharacterDiffResult {

    public int fromIndex;
    public int moveIndex;

    public CharacterDiffResult(int fromIndex, int moveIndex) {
        this.fromIndex = fromIndex;
        this.moveIndex = moveIndex;
    }
}
