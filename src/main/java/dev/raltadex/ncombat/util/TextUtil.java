package dev.raltadex.ncombat.util;

import java.util.Map;

public final class TextUtil {

    private TextUtil() {}

    /**
     * Each {name} in the text is replaced by the value stored under name.
     */
    public static String applyPlaceholders(String text, Map<String, String> placeholders) {
        String result = text;
        for (Map.Entry<String, String> entry : placeholders.entrySet()) {
            result = result.replace("{" + entry.getKey() + "}", entry.getValue());
        }
        return result;
    }

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
