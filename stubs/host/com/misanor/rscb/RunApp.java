// The host's part of "starting the app" here: Robolectric stands in for the phone. Starts the
// bank server stand-in, launches the app's launcher activity as the phone's launcher would, and
// prints what the first screen after the start-up checks shows. Run by stubs/run-app.sh.
package com.misanor.rscb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void start() throws Exception {
        AppDriver phone = new AppDriver(System.getProperty("phone.number", "9876543210"));
        try {
            phone.launch();
            try {
                phone.followStartedActivity();
            } catch (AssertionError stayed) {
                // the start-up screen itself asks something (a dialog): print it
            }
            System.out.println("=== " + phone.activity.getClass().getSimpleName() + " ===");
            System.out.println(phone.allText());
        } finally {
            phone.stop();
        }
    }
}
