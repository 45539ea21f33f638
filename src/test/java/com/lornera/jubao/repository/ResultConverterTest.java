/*
 * Runs ResultConverter.convertMapped on a hand-built LoanResult. It checks that the success flag,
 * code and message pass through unchanged while the data goes through the given Converter. No
 * Android runtime is needed, so this runs under plain JUnit.
 */
package com.lornera.jubao.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lornera.jubao.appbase.LoadResult;
import com.lornera.jubao.beans.loan.LoanResult;

import org.junit.Test;

/** Mapped loan results: the converted data with the server code in errorCode and its text in errorMessage. */
public class ResultConverterTest {

    private final ResultConverter converter = new ResultConverter();

    /**
     * Sets the LoanResult fields directly; the data stays a String so that the converter has
     * something to map.
     */
    private static LoanResult<String> result(boolean ok, String code, String msg, String data) {
        LoanResult<String> result = new LoanResult<>();
        result.isOk = ok;
        result.code = code;
        result.msg = msg;
        result.data = data;
        return result;
    }

    @Test
    public void mappedSuccessCarriesTheConvertedData() {
        LoadResult<Integer> ok = converter.convertMapped(result(true, "0000", "成功", "12"), new ResultConverter.Converter<Integer, String>() {
            @Override
            public Integer apply(String source) {
                // Integer.valueOf turns "12" into 12; a non-numeric string would throw
                // NumberFormatException instead.
                return Integer.valueOf(source);
            }
        });
        assertTrue(ok.success);
        assertEquals("0000", ok.errorCode);
        assertEquals("成功", ok.errorMessage);
        assertEquals(Integer.valueOf(12), ok.data);
    }
}
