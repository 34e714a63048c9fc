/*
 * Runs four call lines through Start under Robolectric and captures all printed output, then
 * requires a callLuaFunctionWithString line for 7 with WIFI or MOBILE, and the Unity message
 * echoed unchanged.
 */
package host;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** The start runs a game's call lines against the project's code and prints what reaches the host. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void callLinesReachTheProjectAndItsHost() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Captures every println in printed; the finally restores System.out even when a line
        // throws.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            Start start = new Start();
            start.launch("org.cocos2dx.lib.Cocos2dxActivity");
            start.runLine("NetHelper.init @activity");
            start.runLine("com.st.aam.NetHelper.registerHandler 7");
            start.runLine("NetHelper.startNetListener");
            start.runLine("com.unity3d.player.UnityPlayer.UnitySendMessage Obj Method {\"a\": \"b c\"}");
        } finally {
            System.setOut(out);
        }
        String text = printed.toString("UTF-8");
        // (?s) lets .* cross newlines, so the expected line may appear anywhere in the output.
        assertTrue(text, text.matches("(?s).*callLuaFunctionWithString 7 (WIFI|MOBILE)\n.*"));
        assertTrue(text, text.contains("UnitySendMessage Obj Method {\"a\": \"b c\"}\n"));
    }
}
