/*
 * Checks that PrefsUtils gives back a stored list and what it returns for keys that were never
 * written.
 */
package com.ralvivik.wuwu.util;

import com.ralvivik.wuwu.AppTest;

import org.junit.Test;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class PrefsUtilsTest extends AppTest {
    @Test
    public void storedObjectsComeBackAndMissingKeysReadEmpty() {
        List<String> tags = new ArrayList<>();
        tags.add("school");
        tags.add("rent");
        PrefsUtils.putList(x.app(), "tags", tags);
        assertEquals(tags, PrefsUtils.getList(x.app(), "tags"));

        // A missing key reads as "" for strings but as null for serialized objects.
        assertEquals("", PrefsUtils.getString(x.app(), "nothing"));
        assertNull(PrefsUtils.getSerializable(x.app(), "nothing"));
        // a null object writes nothing: the earlier value stays
        PrefsUtils.putSerializable(x.app(), "tags", null);
        assertEquals(tags, PrefsUtils.getList(x.app(), "tags"));
    }
}
