/*
 * Walks the nested type classes of each listed R class by reflection and checks every int constant
 * against the resources the test application actually loads. For each field, Resources must report
 * the nested class's name as the resource type and the field name as the entry name, so a stale or
 * mismatched constant fails with its full name as the message. The final count proves the loop
 * found enough constants to mean something.
 */
package com.torbenix.fenvevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Every constant of the R.java files in the build names the resource aapt gave that number. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    /**
     * Only classes named here are checked; each must load with Class.forName, or the test fails.
     */
    private static final String[] R_CLASSES = {
            "com.torbenix.fenvevio.R",
            "com.brivovia.payment.core.R",
            "com.brivovia.payment.full.R",
            "com.torbenix.unisdk.officialpay.R",
            "com.torbenix.unisdk.appsflyer.R",
            "com.google.android.play.corecommon.R",
            "androidx.lifecycle.runtime.R",
            "androidx.lifecycle.viewmodel.savedstate.R",
    };

    @Test
    public void everyConstantNamesItsResource() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int checked = 0;
        for (String rName : R_CLASSES) {
            for (Class<?> type : Class.forName(rName).getDeclaredClasses()) {
                // Styleable fields hold attribute arrays and indexes into them, not resource ids,
                // so that class is skipped.
                if (type.getSimpleName().equals("styleable")) {
                    continue;
                }
                for (Field f : type.getDeclaredFields()) {
                    if (!Modifier.isStatic(f.getModifiers()) || f.getType() != int.class) {
                        continue;
                    }
                    int id = f.getInt(null);
                    // Ids below 0x7f000000 lie outside the app's resource range, so they are
                    // skipped rather than looked up.
                    if (id < 0x7f000000) {
                        continue; // a view id the code sets itself (SdkViewCtrl), not a resource
                    }
                    String where = rName + "." + type.getSimpleName() + "." + f.getName();
                    assertEquals(where, type.getSimpleName(), res.getResourceTypeName(id));
                    // Resource names may contain dots, which become underscores in R field names,
                    // so the entry name is converted the same way before comparing.
                    assertEquals(where, f.getName(), res.getResourceEntryName(id).replace('.', '_'));
                    checked++;
                }
            }
        }
        // Keeps the test from passing if the reflection silently found no constants to check.
        assertTrue(checked > 170);
    }
}
