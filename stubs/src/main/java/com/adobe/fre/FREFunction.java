// Stand-in for the Adobe AIR runtime's native function interface (a host program, not rebuilt).
package com.adobe.fre;

public interface FREFunction {
    FREObject call(FREContext context, FREObject[] args);
}
