/*
 * Stand-in for the exocr OCR SDK's bank-card result (exocr.bankcard.EXBankCardInfo), with the
 * obfuscated field names the app reads: h the card number; g, i, j and k the other card texts.
 */
package exocr.bankcard;

public class EXBankCardInfo {

    public String g;
    public String h;
    public String i;
    public String j;
    public String k;
}
