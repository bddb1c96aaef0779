package com.calnolix.apps.res;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import org.junit.Test;

import com.calnolix.apps.lib.resource.LibLayouts;
import com.calnolix.apps.lib.resource.LibStrings;
import com.calnolix.apps.lib.resource.LibStyles;
import com.calnolix.apps.lib.resource.ViewIds;

/**
 * Every hand-kept resource number must equal the id that aapt gives the same name, in both
 * generated R classes.
 */
public class ResourcePinsTest {
    private static void check(Class<?> numbers, String type) throws Exception {
        for (Class<?> r : new Class<?>[] { com.lqwawa.apps.weike.mobile.R.class, com.calnolix.apps.R.class }) {
            Class<?> typed = Class.forName(r.getName() + "$" + type);
            for (Field f : numbers.getFields()) {
                assertEquals(numbers.getSimpleName() + "." + f.getName(), f.getInt(null),
                        typed.getField(f.getName()).getInt(null));
            }
        }
    }

    @Test
    public void numbersMatchGeneratedIds() throws Exception {
        check(Ids.class, "id");
        check(ViewIds.class, "id");
        check(Layouts.class, "layout");
        check(LibLayouts.class, "layout");
        check(Strings.class, "string");
        check(LibStrings.class, "string");
        check(Drawables.class, "drawable");
        check(Colors.class, "color");
        check(Styles.class, "style");
        check(LibStyles.class, "style");
    }
}
