/*
 * Holds the kind of sticker being made as one shared static value.
 */
package unnamed;

public class StickerSettings {
    /** 3 for a text sticker, 6 for an image sticker. */
    public static int stickerType;
}
