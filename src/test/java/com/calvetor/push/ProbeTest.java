package com.calvetor.push;

import static org.junit.Assert.*;

import com.umeng.message.PushAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @Test
    public void probe() {
        PushMessageHandler h = new PushMessageHandler();
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).setMessageHandler(h);
        assertSame(h, PushAgent.getInstance(RuntimeEnvironment.getApplication()).getMessageHandler());
    }
}
