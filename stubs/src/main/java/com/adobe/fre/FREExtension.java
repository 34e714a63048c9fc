// Stand-in for the Adobe AIR runtime's extension interface (a host program, not rebuilt).
package com.adobe.fre;

public interface FREExtension {
    FREContext createContext(String contextType);

    void dispose();

    void initialize();
}
