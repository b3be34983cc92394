/*
 * Reports whether a path ends with any suffix in the array. Matching is case-sensitive, and an
 * empty array gives false.
 */
package com.jallavan.memorybooster.cleanmaster.helper;

public class SuffixMatcher {

    public static boolean endsWithAny(String[] suffixArray, String path) {
        for (String suffix : suffixArray) {
            if (path.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

}
