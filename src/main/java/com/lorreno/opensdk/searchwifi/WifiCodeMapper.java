/*
 * Three static lookups, each turning a pair of codes (cm, cn) into one result code. Each lookup
 * checks a list of fixed pairs in order, then handles cm 7 to 11 by branching on cn, and otherwise
 * returns 12. Tables A and C accept the same cn values (0 and 4 to 7), while table B accepts cn 0
 * to 4. No state is shared, so the methods can be called in any order.
 */
package com.lorreno.opensdk.searchwifi;

/**
 * Maps a pair of codes to a single result code through fixed lookup tables.
 * Pairs not listed in a table map to 12.
 */
public class WifiCodeMapper {

    /**
     * Code mapping table A.
     *
     * @param cm first code
     * @param cn second code
     * @return mapped code
     */
    public static int lookupCodeTableA(int cm, int cn) {
        // The first matching pair wins. For example, lookupCodeTableA(3, 6) passes every earlier
        // check and returns 9.
        if (cm == 6 && cn == 0) return 0;
        if (cm == 0 && cn == 0) return 1;
        if (cm == 0 && cn == 4) return 2;
        if (cm == 1 && cn == 4) return 3;
        if (cm == 2 && cn == 5) return 4;
        if (cm == 3 && cn == 5) return 5;
        if (cm == 4 && cn == 5) return 6;
        if (cm == 5 && cn == 5) return 7;
        if (cm == 2 && cn == 6) return 8;
        if (cm == 3 && cn == 6) return 9;
        if (cm == 4 && cn == 6) return 10;
        if (cm == 5 && cn == 6) return 11;
        // For cm 2 to 5, cn 7 gives the same result as cn 6, so (4, 7) and (4, 6) both give 10.
        if (cm == 2 && cn == 7) return 8;
        if (cm == 3 && cn == 7) return 9;
        if (cm == 4 && cn == 7) return 10;
        if (cm == 5 && cn == 7) return 11;
        
        // Each cm from 7 to 11 reuses the results of a lower cm: 7, 10 and 11 match cm 5 (7 or
        // 11), 8 matches cm 4 (6 or 10), and 9 matches cm 3 (5 or 9). Any cn other than 5, 6 or 7
        // falls through to 12, so (8, 5) gives 6 but (8, 4) gives 12.
        if(cm == 7) {
            if(cn == 5) {
                return 7;
            } else if(cn == 6 || cn == 7) {
                return 11;
            } 
        } else if(cm==8) {
            if(cn == 5) {
                return 6;
            } else if(cn == 6 || cn == 7) {
                return 10;
            } 
        } else if(cm==9) {
            if(cn == 5) {
                return 5;
            } else if(cn == 6 || cn == 7) {
                return 9;
            } 
        } else if(cm==10) {
            if(cn == 5) {
                return 7;
            } else if(cn == 6 || cn == 7) {
                return 11;
            } 
        } else if(cm==11) {
            if(cn == 5) {
                return 7;
            } else if(cn == 6 || cn == 7) {
                return 11;
            } 
        }
        // Any other combination
        return 12;
    }

    /**
     * Code mapping table B.
     *
     * @param cm first code
     * @param cn second code
     * @return mapped code
     */
    public static int lookupCodeTableB(int cm, int cn) {
        // The layout matches table A, with each cn of 4 to 7 there moved down by 3 here; cn 0 is
        // unchanged. So lookupCodeTableB(2, 3) gives 8, the same as lookupCodeTableA(2, 6).
        if (cm == 6 && cn == 0) return 0;
        if (cm == 0 && cn == 0) return 1;
        if (cm == 0 && cn == 1) return 2;
        if (cm == 1 && cn == 1) return 3;
        if (cm == 2 && cn == 2) return 4;
        if (cm == 3 && cn == 2) return 5;
        if (cm == 4 && cn == 2) return 6;
        if (cm == 5 && cn == 2) return 7;
        if (cm == 2 && cn == 3) return 8;
        if (cm == 3 && cn == 3) return 9;
        if (cm == 4 && cn == 3) return 10;
        if (cm == 5 && cn == 3) return 11;
        if (cm == 2 && cn == 4) return 8;  // same as cn == 3
        if (cm == 3 && cn == 4) return 9;  // same as cn == 3
        if (cm == 4 && cn == 4) return 10; // same as cn == 3
        if (cm == 5 && cn == 4) return 11; // same as cn == 3
       
       // The same cm reuse as in table A applies, with cn 2 in place of 5 and cn 3 or 4 in place
       // of 6 or 7. For example, (9, 4) gives 9.
       if(cm == 7) {
           if(cn == 2) {
               return 7;
           } else if(cn == 3 || cn == 4) {
               return 11;
           }
       } else if(cm == 8) {
           if(cn == 2) {
               return 6;
           } else if(cn == 3 || cn == 4) {
               return 10;
           }
       } else if(cm == 9) {
           if(cn == 2) {
               return 5;
           } else if(cn == 3 || cn == 4) {
               return 9;
           }
       } else if(cm == 10) {
           if(cn == 2) {
               return 7;
           } else if(cn == 3 || cn == 4) {
               return 11;
           }
       } else if(cm == 11) {
           if(cn == 2) {
               return 7;
           } else if(cn == 3 || cn == 4) {
               return 11;
           }
       }
       // Any other combination
       return 12;
    }

    /**
     * Code mapping table C.
     *
     * @param cm first code
     * @param cn second code
     * @return mapped code
     */
    public static int lookupCodeTableC(int cm, int cn) {
        // This table takes the same inputs as table A but arranges the results differently, and it
        // can return 13 and 14. For example, (3, 5) gives 4 here but 5 in table A.
        if (cm == 6 && cn == 0) return 0;
        if (cm == 0 && cn == 0) return 1;
        if (cm == 0 && cn == 4) return 13;
        if (cm == 1 && cn == 4) return 14;
        if (cm == 2 && cn == 5) return 8;
        if (cm == 3 && cn == 5) return 4;
        if (cm == 4 && cn == 5) return 10;
        if (cm == 5 && cn == 5) return 6;
        if (cm == 2 && cn == 6) return 9;
        if (cm == 3 && cn == 6) return 5;
        if (cm == 4 && cn == 6) return 11;
        if (cm == 5 && cn == 6) return 7;
        if (cm == 2 && cn == 7) return 9;
        if (cm == 3 && cn == 7) return 5;
        if (cm == 4 && cn == 7) return 11;
        if (cm == 5 && cn == 7) return 7;
        
        // cm 7 reuses cm 5 (6 or 7), cm 9 reuses cm 2 (8 or 9), and cm 10 and 11 reuse cm 4 (10 or
        // 11).
        if(cm == 7) {
            if(cn == 5) {
                return 6;
            } else if(cn == 6 || cn == 7) {
                return 7;
            }
        } else if(cm == 8) {
            if(cn == 5) {
                return 10;
            } else if(cn == 6) {
                return 11;
            } else if(cn == 7) {
                return 10;
            }
        } else if(cm == 9) {
            if(cn == 5) {
                return 8;
            } else if(cn == 6 || cn == 7) {
                return 9;
            }
        } else if(cm == 10) {
            if(cn == 5) {
                return 10;
            } else if(cn == 6 || cn == 7) {
                return 11;
            }
        } else if(cm == 11) {
            if(cn == 5) {
                return 10;
            } else if(cn == 6 || cn == 7) {
                return 11;
            }
        } 
       // Any other combination
       return 12;
       
    }
}
