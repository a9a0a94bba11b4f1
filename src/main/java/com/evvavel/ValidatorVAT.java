/*
 * Checks a VAT number online. A 12-character input is split into a two-letter country prefix and
 * the rest, sent as a query to the European Commission VIES web page, and the whole reply is
 * searched for the phrase that marks a valid number. Any other length, or null, gives
 * RESULT_LENGTH.
 */
package com.evvavel;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.io.Connector;

public class ValidatorVAT {
    
    /**
     * These values match Checksum's result codes, because CheckNumber compares this class's result
     * against Checksum.RESULT_*.
     */
    public final static int RESULT_OK = 0;
    public final static int RESULT_WRONG = 1;
    public final static int RESULT_LENGTH = 2;
    
    public static int validate(String number) {
        
        int res = RESULT_WRONG;
        
        if(number != null && number.length() == 12) {
            
            // The prefix is upper-cased and sent as both the ms and iso parameters; the remaining
            // ten characters are sent unchanged as vat.
            String iso = number.substring(0, 2).toUpperCase();
            String vat = number.substring(2);
            
            String url = "http://ec.europa.eu/taxation_customs/vies/viesquer.do?ms=" +
                iso + "&iso=" + iso + "&vat=" + vat;
            
            StringBuffer data = new StringBuffer();
            DataInputStream http = null;
            
            try {
            
                http = Connector.openDataInputStream(url);
                
                // The whole answer is read to its end, then searched once for the phrase.
                byte[] buffer = new byte[512];
                int count;
                while((count = http.read(buffer)) != -1)
                {
                    data.append(new String(buffer, 0, count));
                }
                
                // A reply without the phrase, such as an error page, leaves RESULT_WRONG.
                if(data.toString().indexOf("Yes, valid VAT number") >= 0)
                {
                    res = RESULT_OK;
                }
            } catch (IOException ex) {
                // An I/O failure is only printed, and the result stays RESULT_WRONG.
                ex.printStackTrace();
            } finally {
                // The stream is closed in every case, and a failure while closing is ignored.
                if(http != null)
                {
                    try {
                        http.close();
                    } catch (IOException ex) {}
                }
            }
            
        } else {

            res = RESULT_LENGTH;
            
        }
        
        return res;
        
    }
    
}
