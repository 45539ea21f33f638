/*
 * Stand-in for the exocr OCR SDK's ID-card result (exocr.exocrengine.EXIDCardResult), with the
 * obfuscated field names the app reads: e the ID number, f the name, l the text of the back side,
 * n the card image.
 */
package exocr.exocrengine;

import android.graphics.Bitmap;

public class EXIDCardResult {

    public String e;
    public String f;
    public String l;
    public Bitmap n;
}
