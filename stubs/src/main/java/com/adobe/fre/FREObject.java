// Stand-in for the Adobe AIR runtime's ActionScript value (a host program, not rebuilt).
package com.adobe.fre;

public class FREObject {
    private final Object value;

    private FREObject(Object value) {
        this.value = value;
    }

    public static FREObject newObject(String value) {
        return new FREObject(value);
    }

    public static FREObject newObject(int value) {
        return new FREObject(value);
    }

    /**
     * Any non-null value gives its text here (7 gives "7"); AIR throws FRETypeMismatchException
     * for a non-String.
     */
    public String getAsString() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
        if (value == null) {
            throw new FREInvalidObjectException();
        }
        return String.valueOf(value);
    }

    public int getAsInt() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException {
        if (value instanceof Integer) {
            return (Integer) value;
        }
        try {
            return Integer.parseInt(getAsString());
        } catch (NumberFormatException e) {
            throw new FRETypeMismatchException();
        }
    }
}
