package com.brarolia.sbhy.util;

import java.util.Random;

/**
 * Random numbers for request signing.
 */
public class RandomUtil {
    private static final Random random = new Random();

    public static int nextInt() {
        return random.nextInt();
    }
}
