/*
 * Turns font descriptions into a Typeface through the platform font-family API.
 * createFromResources and createFromUris loop over their entries, build a Font for each, and
 * gather every readable one into one FontFamily. They then call findBestFont, which scores fonts
 * with styleDistance, to choose the style the fallback Typeface takes. Entries that throw
 * IOException are skipped, and no readable fonts or any other exception yields null. The stream
 * and entry lookups always throw.
 */
package app.typeface;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.ParcelFileDescriptor;

import app.callback2.JsonUtils;
import app.font.ResourceFontEntry;
import app.font.ResourceFontSet;
import app.font.uri.UriFontEntry;

import java.io.IOException;
import java.io.InputStream;

// FontFallbackCompat — Android-29+ strategy for resolving fallback fonts.
// On API 29+: uses Font.Builder and FontFamily.Builder (the new typeface API).
public final class FontFallbackCompat extends JsonUtils {
    @Override
    public final Typeface createFromResources(Context context, ResourceFontSet fontSet,
                                              Resources resources, int style) {
        try {
            // FontFamily.Builder needs a first font in its constructor, so it stays null until one
            // font loads and later fonts are added to it; null after the loop means every entry
            // failed.
            FontFamily.Builder familyBuilder = null;
            for (ResourceFontEntry entry : fontSet.fonts) {
                try {
                    // Each entry's weight, italic flag, collection index and variation settings
                    // are copied onto the Font, so findBestFont later compares the weights and
                    // slants set here.
                    Font font = new Font.Builder(resources, entry.resourceId)
                            .setWeight(entry.weight)
                            .setSlant(entry.italic ? FontStyle.FONT_SLANT_ITALIC
                                                    : FontStyle.FONT_SLANT_UPRIGHT)
                            .setTtcIndex(entry.ttcIndex)
                            .setFontVariationSettings(entry.variationSettings)
                            .build();
                    if (familyBuilder == null) {
                        familyBuilder = new FontFamily.Builder(font);
                    } else {
                        familyBuilder.addFont(font);
                    }
                } catch (IOException e) {
                    // font file not available — skip
                }
            }
            // An empty or fully unreadable font set ends here with null rather than an empty
            // family.
            if (familyBuilder == null) return null;
            FontFamily family = familyBuilder.build();
            Font bestFont = findBestFont(family, style);
            // The Typeface takes the style of the closest font; for example, style 1 (bold) picks
            // a 700 upright font over a 400 upright one.
            return new Typeface.CustomFallbackBuilder(family)
                    .setStyle(bestFont.getStyle())
                    .build();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final Typeface createFromUris(Context context, UriFontEntry[] entries, int style) {
        ContentResolver resolver = context.getContentResolver();
        try {
            FontFamily.Builder familyBuilder = null;
            for (UriFontEntry entry : entries) {
                // Each URI is opened read-only, and try-with-resources closes the descriptor once
                // its Font is built; a null descriptor skips that entry.
                try (ParcelFileDescriptor pfd = resolver.openFileDescriptor(entry.uri, "r", null)) {
                    if (pfd == null) continue;
                    Font font = new Font.Builder(pfd)
                            .setWeight(entry.weight)
                            .setSlant(entry.italic ? FontStyle.FONT_SLANT_ITALIC
                                                    : FontStyle.FONT_SLANT_UPRIGHT)
                            .setTtcIndex(entry.ttcIndex)
                            .build();
                    if (familyBuilder == null) {
                        familyBuilder = new FontFamily.Builder(font);
                    } else {
                        familyBuilder.addFont(font);
                    }
                } catch (IOException e) {
                    // file not accessible
                }
            }
            if (familyBuilder == null) return null;
            FontFamily family = familyBuilder.build();
            Font bestFont = findBestFont(family, style);
            return new Typeface.CustomFallbackBuilder(family)
                    .setStyle(bestFont.getStyle())
                    .build();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final Typeface createFromResourceId(Context context, Resources resources,
                                               int resourceId, String name, int style) {
        try {
            // The Font is built without weight or slant overrides, so the Typeface style is
            // whatever the font itself reports.
            Font font = new Font.Builder(resources, resourceId).build();
            FontFamily family = new FontFamily.Builder(font).build();
            return new Typeface.CustomFallbackBuilder(family)
                    .setStyle(font.getStyle())
                    .build();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final Typeface createFromStream(Context context, InputStream stream) {
        // Always throws, so callers must use the resource or URI paths instead.
        throw new RuntimeException("Do not use this function in API 29 or later.");
    }

    @Override
    public final UriFontEntry findFontEntry(int style, UriFontEntry[] entries) {
        throw new RuntimeException("Do not use this function in API 29 or later.");
    }

    /**
     * Finds the closest matching font in the family for the given style index.
     * Index: 0=NORMAL, 1=BOLD, 2=ITALIC, 3=BOLD_ITALIC.
     */
    public static Font findBestFont(FontFamily family, int style) {
        // Bit 0 selects bold and bit 1 italic, so style 3 sets both; any higher bits are ignored.
        boolean wantBold = (style & 0x1) != 0;
        boolean wantItalic = (style & 0x2) != 0;

        // Bold maps to weight 700 and regular to 400, the only two target weights.
        FontStyle target = new FontStyle(wantBold ? 700 : 400,
                                          wantItalic ? FontStyle.FONT_SLANT_ITALIC
                                                    : FontStyle.FONT_SLANT_UPRIGHT);
        // Both methods in this class call this only after adding at least one font, so index 0
        // exists.
        Font best = family.getFont(0);
        int bestScore = styleDistance(target, best.getStyle());
        for (int i = 1; i < family.getSize(); i++) {
            Font candidate = family.getFont(i);
            int score = styleDistance(target, candidate.getStyle());
            // The strict less-than keeps the earlier font on a tie: for a bold target, 600 upright
            // and 800 upright both score 1, and whichever comes first wins.
            if (score < bestScore) {
                bestScore = score;
                best = candidate;
            }
        }
        return best;
    }

    /**
     * Each 100 units of weight gap cost 1 (integer division, so a 150 gap also costs 1), and a
     * slant mismatch costs 2; against 700 upright, 400 upright scores 3 and 700 italic scores 2.
     */
    public static int styleDistance(FontStyle desired, FontStyle actual) {
        return Math.abs(desired.getWeight() - actual.getWeight()) / 100
                + (desired.getSlant() == actual.getSlant() ? 0 : 2);
    }
}
