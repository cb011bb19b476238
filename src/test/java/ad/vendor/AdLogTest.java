/*
 * Checks two logging paths: AdLog.error prints one tagged line to System.out, which is captured by
 * swapping the stream, and AdLog2.warn goes to android.util.Log under the tag with "_V_" in front,
 * read back through ShadowLog.
 */
package ad.vendor;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdLogTest {
    @Test
    public void adLogPrintsTaggedLinesAndAdLog2LogsUnderV() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            AdLog.error("ad-vivo", "failed");
        } finally {
            // The stream is restored in finally, so a throwing call cannot leave later output
            // captured.
            System.setOut(out);
        }
        assertEquals("e:ad-vivo   ---  failed" + System.lineSeparator(), printed.toString());
        AdLog2.warn("ad-vivo", "careful");
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("_V_ad-vivo").get(0);
        assertEquals(Log.WARN + " careful", item.type + " " + item.msg);
    }
}
