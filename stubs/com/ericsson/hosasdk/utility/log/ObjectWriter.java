/*
 * Stand-in for the gateway SDK's object printer, not the vendor's code.
 */
package com.ericsson.hosasdk.utility.log;

public class ObjectWriter {

    /**
     * Returns readable text of an object: an exception's class and message, a string in quotes,
     * the length of a byte array.
     */
    public static String print(Object anObject) {
        if (anObject instanceof Throwable) {
            Throwable t = (Throwable) anObject;
            return t.getClass().getName() + ": " + t.getMessage();
        } else if (anObject instanceof String) {
            return "\"" + anObject + "\"";
        } else if (anObject instanceof byte[]) {
            return "byte[" + ((byte[]) anObject).length + "]";
        }
        return String.valueOf(anObject);
    }
}
