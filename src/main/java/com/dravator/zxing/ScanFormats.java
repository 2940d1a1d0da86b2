/*
 * Builds one read-only ZXing hint map at class load, which ScanOptionsBuilder uses as its default
 * formats.
 */
package com.dravator.zxing;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Decode hints for ZXing.
 */
public final class ScanFormats {

    /**
     * QR codes and the common 2D and 1D codes, trying harder, text read as UTF-8.
     */
    public static final Map<DecodeHintType, Object> DEFAULT;

    static {
        // EnumMap is a compact map keyed by DecodeHintType; it does not accept null keys.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Twelve formats are listed; fewer formats means fewer readers tried per frame.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX,
                BarcodeFormat.AZTEC, BarcodeFormat.PDF_417, BarcodeFormat.CODE_128, BarcodeFormat.CODE_39,
                BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
                BarcodeFormat.ITF, BarcodeFormat.CODABAR));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        // The map is shared by every default builder, so it is wrapped read-only; a put on it
        // throws UnsupportedOperationException.
        DEFAULT = Collections.unmodifiableMap(hints);
    }

    /**
     * The private constructor prevents instances.
     */
    private ScanFormats() {
    }
}
