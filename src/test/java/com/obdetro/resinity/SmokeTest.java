package com.obdetro.resinity;

import static org.junit.Assert.assertEquals;

import com.obdetro.resinity.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void appStarts() {
        assertEquals("Resinity", MyApplication.getContext().getString(R.string.app_name));
    }
}
