// Stand-in for the Adobe AIR runtime's checked exception of this name (a host program, not rebuilt).
package com.adobe.fre;

public class FREWrongThreadException extends Exception {
}
