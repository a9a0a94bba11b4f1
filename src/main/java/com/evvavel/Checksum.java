/*
 * Validates number strings by their check digits. Each static method first demands one exact
 * length and returns RESULT_LENGTH for any other length or for null. It then parses one character
 * at a time as a digit, builds a weighted sum or a running remainder, and either compares the
 * derived check digit with the last character or tests the remainder. A character that is not a
 * digit makes Integer.parseInt or Long.parseLong throw NumberFormatException; the method catches
 * it and returns RESULT_WRONG. The methods keep no state and share only the three result codes,
 * which CheckNumber maps to messages.
 */
package com.evvavel;

public class Checksum {
    
    /**
     * Result codes returned by every validator here. CheckNumber also compares ValidatorVAT
     * results against these constants, so the values in both classes must stay equal.
     */
    public final static int RESULT_OK = 0;
    public final static int RESULT_WRONG = 1;
    public final static int RESULT_LENGTH = 2;
    
    /**
     * Runs a Luhn-style check over exactly 16 digits.
     */
    public static int validCreditCard(String number) {
        
        if(number != null && number.length() == 16) {
            
            int ctl, sum = 0, res = RESULT_WRONG;
            
            try {
                
                for(int i = 0; i < 16; i++)
                {
                    // Even indices 0, 2, ..., 14 are doubled. With 16 digits these are the
                    // positions second from the right, so the rightmost digit is never doubled.
                    if(i % 2 == 0)
                    {
                        ctl = Integer.parseInt(number.substring(i, i + 1)) * 2;
                    }
                    else
                    {
                        ctl = Integer.parseInt(number.substring(i, i + 1));
                    }
                    
                    if(ctl < 10)
                    {
                        sum += ctl;
                    }
                    else
                    {
                        // A doubled digit is 10 to 18, so its digit sum is 1 plus its last digit;
                        // for example, 7 doubles to 14 and adds 1 + 4 = 5.
                        sum += 1 + (ctl % 10);
                    }
                }
                
                // The number is valid only when the total is a multiple of 10.
                if(sum % 10 == 0)
                {
                    res = RESULT_OK;
                }
                
            } catch (NumberFormatException e) {}
            
            return res;
            
        } else {
            
            return RESULT_LENGTH;
            
        }
        
    }
    
    /**
     * Expects 26 characters whose first two are the check digits. All the rest must be digits,
     * because a letter makes Long.parseLong throw and the result is RESULT_WRONG.
     */
    public static int validIBAN(String number) {
        
        if(number != null && number.length() == 26) {
            
            int res = RESULT_WRONG;
            
            try {
                
                  // Move the leading check digits to the end, after the numeric country code
                  String value = number.substring(2) + "2521" + number.substring(0, 2);

                  // Prepending the running remainder (0..96) to at most 8 digits gives at most
                  // 10 digits, which fits a long.
                  long remainder = 0;
                  int i = 0;
                  
                  // Compute the remainder mod 97 in chunks of up to 8 digits
                  while (i < value.length()) {
                      
                      String s;
                      
                      // When more than 8 characters are left, an 8-character chunk is taken;
                      // otherwise the tail is taken whole. A 30-character value therefore splits
                      // into chunks of 8, 8, 8 and 6.
                      if (value.length() - i > 8) {
                          s = value.substring(i, i + 8);
                          i += 8;
                      } else {
                          s = value.substring(i);
                          i = value.length();
                      }
                      
                      // Writing the previous remainder in front of the chunk as text equals
                      // remainder times 10 to the chunk length plus the chunk, so the final
                      // remainder is the whole value mod 97.
                      remainder = Long.parseLong(String.valueOf(remainder) + s);
                      remainder = remainder % 97;
                      
                  }
                  
                  // Only a remainder of exactly 1 means the check digits agree with the rest.
                  if (remainder == 1) {
                      res = RESULT_OK;
                  }
                
            } catch (NumberFormatException e) {}
            
            return res;
            
        } else {
            
            return RESULT_LENGTH;
            
        }
        
    }
    
    /**
     * Weights the first nine digits and compares the sum mod 11 with the tenth digit.
     */
    public static int validNIP(String number) {
        
        if(number != null && number.length() == 10) {
            
            int ctl, sum = 0, res = RESULT_WRONG;
            final int[] weight = { 6, 5, 7, 2, 3, 4, 5, 6, 7 };
            
            try {
                
                for(int i = 0; i < 9; i++) {
                    sum += Integer.parseInt(number.substring(i, i + 1)) * weight[i];
                }
                
                //Compute and compare check digit
                ctl = sum % 11;
                // A remainder of 10 can never equal one parsed digit, so such numbers give
                // RESULT_WRONG; for example, 123456789 sums to 230 and 230 % 11 = 10. By contrast,
                // 000000001 sums to 7, so 0000000017 is valid.
                if(ctl == Integer.parseInt(number.substring(9)))
                {
                    res = RESULT_OK;
                }
                
            } catch (NumberFormatException e) {}
            
            return res;
            
        } else {
            
            return RESULT_LENGTH;
            
        }
        
    }
    
    /**
     * Weights the first ten digits and compares the derived check digit with the eleventh.
     */
    public static int validPESEL(String number) {
        
        if(number != null && number.length() == 11) {
            
            int ctl, sum = 0, res = RESULT_WRONG;
            
            try {
                
                for(int i = 0; i < 10; i++) {
                    
                    // The index mod 4 picks the weight, giving 1, 3, 7, 9, 1, 3, 7, 9, 1, 3 over
                    // the ten digits.
                    if(i % 4  == 1) {
                        sum += Integer.parseInt(number.substring(i, i + 1)) * 3;
                    } else if (i % 4  == 2) {
                        sum += Integer.parseInt(number.substring(i, i + 1)) * 7;
                    } else if(i % 4  == 3) {
                        sum += Integer.parseInt(number.substring(i, i + 1)) * 9;
                    } else {
                        sum += Integer.parseInt(number.substring(i, i + 1));
                    }
                    
                }
                
                //Compute and compare check digit
                ctl = 10 - (sum % 10);
                
                // A sum ending in 0 gives 10, which maps to check digit 0. A sum of 1, as for
                // 1000000000, gives 9.
                if(ctl == 10)
                    ctl = 0;
                
                if(ctl == Integer.parseInt(number.substring(10)))
                {
                    res = RESULT_OK;
                }
                
            } catch (NumberFormatException e) {}
            
            return res;
            
        } else {
            
            return RESULT_LENGTH;
            
        }
        
    }
    
    /**
     * Weights the first eight digits and compares the sum mod 11 with the ninth digit.
     */
    public static int validREGON(String number) {

        if(number != null && number.length() == 9) {
            
            int ctl, sum = 0, res = RESULT_WRONG;
            final int[] weight = { 8, 9, 2, 3, 4, 5, 6, 7 };
            
            try {
                
                for(int i = 0; i < 8; i++) {
                    sum += Integer.parseInt(number.substring(i, i + 1)) * weight[i];
                }
                
                //Compute and compare check digit
                ctl = sum % 11;
                
                // Unlike NIP, a remainder of 10 gives a check digit of 0.
                if(ctl == 10)
                    ctl = 0;
                
                // For example, 00000001 sums to 7, so the ninth character must be 7.
                if(ctl == Integer.parseInt(number.substring(8)))
                {
                    res = RESULT_OK;
                }
                
            } catch (NumberFormatException e) {}
            
            return res;
            
        } else {
            
            return RESULT_LENGTH;
            
        }
        
    }
    
    /**
     * Weights the first nine digits from 10 down to 2; the tenth character may be a digit or X.
     */
    public static int validISBN(String number) {

        if(number != null && number.length() == 10) {
            
            int ctl, sum = 0, res = RESULT_WRONG;
            final int[] weight = { 10, 9, 8, 7, 6, 5, 4, 3, 2 };
                        
            try {
                
                for(int i = 0; i < 9; i++) {
                    sum += Integer.parseInt(number.substring(i, i + 1)) * weight[i];
                }
                
                //Compute and compare check digit (if 10, then char 'X')
                ctl = 11 - (sum % 11);
                
                // ctl lies in 1..11. The X test comes first because parseInt throws on X. With ctl
                // 10 and a digit last, control falls to the final compare and fails. ctl 11 arises
                // when the sum is divisible by 11, as with all zeros, and requires a last digit of
                // 0.
                if (ctl == 10 && (number.charAt(9) == 'X' || number.charAt(9) == 'x'))
                {
                    res = RESULT_OK;
                } else if(ctl == 11 && Integer.parseInt(number.substring(9)) == 0) {
                    res = RESULT_OK;
                } else if(ctl == Integer.parseInt(number.substring(9)))
                {
                    res = RESULT_OK;
                }
                
            } catch (NumberFormatException e) {}
            
            return res;
            
        } else {
            
            return RESULT_LENGTH;
            
        }
        
    }
    
    /**
     * Uses the same scheme as validISBN, with weights 8 down to 2 on seven digits and the check
     * character at index 7.
     */
    public static int validISSN(String number) {

        if(number != null && number.length() == 8) {
            
            int ctl, sum = 0, res = RESULT_WRONG;
            final int[] weight = { 8, 7, 6, 5, 4, 3, 2 };
            
            try {
                
                for(int i = 0; i < 7; i++) {
                    sum += Integer.parseInt(number.substring(i, i + 1)) * weight[i];
                }
                
                //Compute and compare check digit (if 10, then char 'X')
                ctl = 11 - (sum % 11);
                
                // For example, 0000001 sums to 2 and ctl is 9, so 00000019 is valid.
                if(ctl == 10 && (number.charAt(7) == 'X' || number.charAt(7) == 'x'))
                {
                    res = RESULT_OK;
                } else if(ctl == 11 && Integer.parseInt(number.substring(7)) == 0) {
                    res = RESULT_OK;
                } else if(ctl == Integer.parseInt(number.substring(7)))
                {
                    res = RESULT_OK;
                }
                
            } catch (NumberFormatException e) {}
            
            return res;
            
        } else {
            
            return RESULT_LENGTH;
            
        }
        
    }
        
    /**
     * All nine characters are parsed as digits, so a letter typed in the string throws and gives
     * RESULT_WRONG.
     */
    public static int validISMN(String number) {

        if(number != null && number.length() == 9) {
            
            // Starts at 9: the weighted value of the leading 'M' (3 * 3)
            int ctl, sum = 9, res = RESULT_WRONG;
            // The weights alternate 1 and 3 over the eight digits after the fixed letter.
            final int[] weight = { 1, 3, 1, 3, 1, 3, 1, 3 };
            
            try {
                
                for(int i = 0; i < 8; i++) {
                    sum += Integer.parseInt(number.substring(i, i + 1)) * weight[i];
                }
                
                //Compute and compare check digit
                ctl = 10 - (sum % 10);
                
                // A sum ending in 0 gives 10, which maps to check digit 0.
                if(ctl == 10)
                    ctl = 0;
                
                if(ctl == Integer.parseInt(number.substring(8)))
                {
                    res = RESULT_OK;
                }
                
            } catch (NumberFormatException e) {}
            
            return res;
            
        } else {
            
            return RESULT_LENGTH;
            
        }
        
    }
    
    /**
     * Weights the first twelve digits 1, 3, 1, 3 and so on, and compares the result with the
     * thirteenth digit.
     */
    public static int validEAN13(String number) {

        if(number != null && number.length() == 13) {
            
            int ctl, sum = 0, res = RESULT_WRONG;
            final int[] weight = { 1, 3, 1, 3, 1, 3, 1, 3, 1, 3, 1, 3 };
            
            try {
                
                for(int i = 0; i < 12; i++) {
                    sum += Integer.parseInt(number.substring(i, i + 1)) * weight[i];
                }
                
                //Compute and compare check digit
                ctl = sum % 10;
                
                // A sum ending in 0 keeps check digit 0; otherwise the check is 10 minus the last
                // digit of the sum, so a sum of 27 gives 3.
                if(ctl > 0)
                {
                    ctl = 10 - ctl;
                }
                
                if(ctl == Integer.parseInt(number.substring(12)))
                {
                    res = RESULT_OK;
                }
                
            } catch (NumberFormatException e) {}
            
            return res;
        
        } else {
            
            return RESULT_LENGTH;
            
        }
        
    }
    
    /**
     * Same scheme as validEAN13, but the weights over the seven digits start with 3.
     */
    public static int validEAN8(String number) {

        if(number != null && number.length() == 8) {
            
            int ctl, sum = 0, res = RESULT_WRONG;
            final int[] weight = { 3, 1, 3, 1, 3, 1, 3 };
            
            try {
                
                for(int i = 0; i < 7; i++) {
                    sum += Integer.parseInt(number.substring(i, i + 1)) * weight[i];
                }
                
                //Compute and compare check digit
                ctl = sum % 10;
                
                if(ctl > 0)
                {
                    ctl = 10 - ctl;
                }
                
                // The eighth character is the check digit.
                if(ctl == Integer.parseInt(number.substring(7)))
                {
                    res = RESULT_OK;
                }
                
            } catch (NumberFormatException e) {}

            return res;
            
        } else {
            
            return RESULT_LENGTH;
            
        }
        
    }
    
}
