/*
 * Checks under Robolectric that DisposeFunction, called with no context and no arguments, answers
 * null and leaves its message in ShadowLog under DisposeFunction.TAG.
 */
package eu.aldedor.extensions.applicationupdater.functions;

import static org.junit.Assert.*;

import com.adobe.fre.FREObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DisposeFunctionTest {

    @Test
    public void disposeLogsAndAnswersNull() {
        assertNull(new DisposeFunction().call(null, new FREObject[0]));
        // get(0) requires this message to be the first entry logged under that tag.
        assertEquals("DisposeFunction()", ShadowLog.getLogsForTag(DisposeFunction.TAG).get(0).msg);
    }
}
