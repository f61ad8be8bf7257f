package com.torbenix.fenvevio.scan.qrcode.core.bean;

import java.io.Serializable;

/**
 * Scanner settings the capture screen hands to its viewfinder.
 */
public class ZxingConfig implements Serializable {

    /** Colour of the viewfinder's corner marks. */
    public int reactColor = 0xFF00C853;

    /** Colour that dims the preview outside the frame. */
    public int frameLineColor = 0x60000000;
}
