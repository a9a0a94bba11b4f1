/*
 * Unit tests of Checksum's static validators on edge cases: X as a check character, remainders
 * that map to check digit zero, letters in digit positions, and null input. Each validator returns
 * RESULT_OK, RESULT_WRONG or RESULT_LENGTH.
 */
package com.evvavel;

import static com.evvavel.Checksum.RESULT_LENGTH;
import static com.evvavel.Checksum.RESULT_OK;
import static com.evvavel.Checksum.RESULT_WRONG;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ChecksumTest {

    @Test
    public void isbnAndIssnTakeXForTenAndZeroForEleven() {
        assertEquals(RESULT_OK, Checksum.validISBN("080442957X"));
        assertEquals(RESULT_OK, Checksum.validISBN("080442957x"));
        assertEquals(RESULT_WRONG, Checksum.validISBN("0804429570"));
        // For 8288360750 the weights 10 to 2 give a sum of 297, which is 0 mod 11, so the check
        // digit is 11 − 0 = 11, taken as 0.
        assertEquals(RESULT_OK, Checksum.validISBN("8288360750"));
        assertEquals(RESULT_WRONG, Checksum.validISBN("030640615X"));
        assertEquals(RESULT_OK, Checksum.validISSN("2434561X"));
        assertEquals(RESULT_WRONG, Checksum.validISSN("24345610"));
        // For 15061620 the weights 8 to 2 give a sum of 99, which is 0 mod 11, so the check digit
        // is 0.
        assertEquals(RESULT_OK, Checksum.validISSN("15061620"));
        assertEquals(RESULT_WRONG, Checksum.validISSN("0317847X"));
    }

    @Test
    public void remaindersThatGiveCheckDigitZero() {
        assertEquals(RESULT_OK, Checksum.validPESEL("11989622460"));
        assertEquals(RESULT_OK, Checksum.validISMN("285761390"));
        assertEquals(RESULT_OK, Checksum.validEAN13("8594685850170"));
        // For 400000000 only 4 × 8 = 32 counts; 32 mod 11 = 10 maps to check digit 0, so the
        // trailing 1 in the next case fails.
        assertEquals(RESULT_OK, Checksum.validREGON("400000000"));
        assertEquals(RESULT_WRONG, Checksum.validREGON("400000001"));
        // NIP numbers whose weighted sum leaves 10 are not issued.
        assertEquals(RESULT_WRONG, Checksum.validNIP("1597143980"));
    }

    @Test
    public void lettersAreWrongAndNullIsWrongLength() {
        assertEquals(RESULT_WRONG, Checksum.validIBAN("6110901014000007121981287A"));
        assertEquals(RESULT_WRONG, Checksum.validEAN8("7351353A"));
        assertEquals(RESULT_WRONG, Checksum.validCreditCard("555555555555444A"));
        // A letter in place of a digit is a wrong number, not a length error, but null counts as
        // wrong length.
        assertEquals(RESULT_LENGTH, Checksum.validREGON(null));
    }

}
