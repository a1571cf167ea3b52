/*
 * Holds one fixed list of ARGB colours and returns a random entry from it on each call, so
 * repeated calls may give different colours; MATERIAL is the shared instance.
 */
package com.mivanix.CustomViewes.TextDrawer.util;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Picks colours from a fixed palette, e.g. for letter avatars.
 */
public class ColorGenerator {
    public static final ColorGenerator MATERIAL = new ColorGenerator(Arrays.asList(
            0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7, 0xFF3F51B5, 0xFF2196F3,
            0xFF039BE5, 0xFF00ACC1, 0xFF009688, 0xFF43A047, 0xFF7CB342, 0xFFF4511E,
            0xFFFB8C00, 0xFF795548, 0xFF607D8B));

    private final List<Integer> colors;
    private final Random random = new Random();

    private ColorGenerator(List<Integer> colors) {
        this.colors = colors;
    }

    public int getRandomColor() {
        // nextInt(size) gives 0 to size - 1, so with the 15 MATERIAL entries any index from 0 to
        // 14 can come out.
        return colors.get(random.nextInt(colors.size()));
    }
}
