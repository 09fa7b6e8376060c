/*
 * Unit tests that call the rating context's functions by name and check the fields setProperty
 * leaves on it. setProperty must answer null every time. Numbers are stored as doubles, and a
 * value of the wrong type leaves the field untouched.
 */
package com.cylavo.ane.Rating;

import static org.junit.Assert.*;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import org.junit.Test;

public class RatingTest {

    private final FREContext context = new RatingExtension().createContext("");
    /**
     * The same object as context, cast so its fields can be read directly.
     */
    private final RatingExtensionContext cxt = (RatingExtensionContext) context;

    private FREObject call(String name, FREObject... args) {
        return context.getFunctions().get(name).call(context, args);
    }

    private void set(String property, FREObject value) throws Exception {
        assertNull(call("setProperty", FREObject.newObject(property), value));
    }

    @Test
    public void setPropertyStoresStringNumberAndBoolean() throws Exception {
        set("appStoreID", FREObject.newObject("12345"));
        set("daysUntilPrompt", FREObject.newObject(3));
        set("previewMode", FREObject.newObject(true));
        assertEquals("12345", cxt.appStoreID);
        // The int 3 is stored as 3.0, so the field holds a double.
        assertEquals(3.0, cxt.daysUntilPrompt, 0);
        assertTrue(cxt.previewMode);
    }

    @Test
    public void wrongTypeLeavesFieldAsItWas() throws Exception {
        set("remindPeriod", FREObject.newObject(2.5));
        set("remindPeriod", FREObject.newObject("soon"));
        set("message", FREObject.newObject(7));
        // Both later calls carry the wrong type, so remindPeriod stays 2.5 from the first call and
        // message stays null.
        assertEquals(2.5, cxt.remindPeriod, 0);
        assertNull(cxt.message);
    }

    @Test
    public void logEventAnswersNull() throws Exception {
        assertNull(call("logEvent", FREObject.newObject("launch")));
    }
}
