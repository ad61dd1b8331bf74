/*
 * Runnable that ends the whole process when it runs.
 */
package com.misanor.rscb;

public final class ExitRunnable implements Runnable {
    public ExitRunnable(){}

    @Override
    public void run() {
        System.exit(0);
    }

}
